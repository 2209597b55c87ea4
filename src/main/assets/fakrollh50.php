<html dir="rtl"><head><meta charset="utf-8">
<style>@font-face{font-family:BNazanin;src:url(BNazanin.ttf);}
body{font-family:BNazanin;font-size:<fontsize>px;margin:0;}
.fak{width:<mainwidth>;}
table{width:100%;border-collapse:collapse;}
td,th{border-bottom:<bsize>px dashed #000;padding:1px;text-align:center;}</style></head><body>
<div class="fak">
<div style="text-align:center"><b><faktitle></b><br><header></div>
<div>فاکتور: <fakid> سند: <sanadnum><br>تاریخ: <date><br>طرف حساب: <customer><br>تلفن: <cphone><br>نشانی: <address></div>
<table>
<tr><th>#</th><th>کالا</th><th>تعداد</th><th>فی</th><th>مبلغ</th></tr>
