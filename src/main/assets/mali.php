<html dir="rtl"><head><meta charset="utf-8">
<style>@font-face{font-family:BNazanin;src:url(BNazanin.ttf);}
body{font-family:BNazanin;font-size:<fontsize>px;}
.sanad{width:<mainwidth>;border:<bsize>px solid #000;padding:6px;}</style></head><body>
<div class="sanad">
<h3 style="text-align:center"><sanadtitle></h3>
<p>شماره سند: <sanadnumber> &nbsp; تاریخ: <date></p>
<p>طرف حساب: <pname></p>
<p><nahvehtitle><br><nahveh></p>
<p>مانده حساب: <mande></p>
<p>توضیحات: <desc></p>
</div>
</body></html>
