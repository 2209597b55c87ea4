<html dir="rtl"><head><meta charset="utf-8">
<style>@font-face{font-family:BNazanin;src:url(BNazanin.ttf);}
body{font-family:BNazanin;font-size:<fontsize>px;}
.fak{width:<mainwidth>;margin:auto;}
table{width:100%;border-collapse:collapse;}
td,th{border:<bsize>px solid #000;padding:3px;text-align:center;}</style></head><body><div class="fak">
<h3 style="text-align:center"><faktitle></h3>
<p style="text-align:center"><header></p>
<p>شماره رسید: <fakid> &nbsp; شماره سند: <sanadnum> &nbsp; تاریخ: <date></p>
<p>مشتری: <customer> &nbsp; تلفن: <cphone> &nbsp; همراه: <cmobile></p>
<p>آدرس: <address></p>
<table><tr><th>ردیف</th><th>شرح خدمات</th><th>متراژ/تعداد</th><th>فی</th><th>تخفیف</th><th>مبلغ</th></tr>
