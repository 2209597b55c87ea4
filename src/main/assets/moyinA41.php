<html dir="rtl"><head><meta charset="utf-8">
<style>@font-face{font-family:BNazanin;src:url(BNazanin.ttf);}
body{font-family:BNazanin;font-size:13pt;}
table{width:100%;border-collapse:collapse;}
td,th{border:1px solid #000;padding:3px;text-align:center;}</style></head><body>
<h3 style="text-align:center"><faktitle></h3>
<p>تاریخ: <date></p>
<p>کد طرف حساب: <pid> &nbsp; نام: <pname> &nbsp; تلفن: <phone></p>
<p>آدرس: <adress></p>
<table>
<tr><th>ردیف</th><th>شماره سند</th><th>تاریخ</th><th>شرح</th><th>بدهکار</th><th>بستانکار</th><th>مانده</th><th>تشخیص</th></tr>
