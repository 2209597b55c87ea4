<html dir="rtl"><head><meta charset="utf-8">
<style>@font-face{font-family:BNazanin;src:url(BNazanin.ttf);}
body{font-family:BNazanin;font-size:13pt;}
table{width:100%;border-collapse:collapse;}
td,th{border:1px solid #000;padding:3px;text-align:center;}</style></head><body>
<h3 style="text-align:center"><faktitle></h3>
<p>تاریخ: <date></p>
<table>
<tr><th>ردیف</th><th>شماره سند</th><th>تاریخ</th><th>حساب کل</th><th>حساب معین</th><th>شرح</th><th>بدهکار</th><th>بستانکار</th></tr>
