<html dir="rtl"><head><meta charset="utf-8">
<style>@font-face{font-family:BKoodak;src:url(BKoodak.ttf);}
body{font-family:BKoodak;font-size:<fontsize>px;}
.roll{width:<mainwidth>;}
td{border-bottom:<bsize>px solid #000;padding:2px;}</style></head><body><div class="roll">
<p style="text-align:center"><faktitle><br><date></p>
<p><pid> <pname><br><phone><br><adress></p>
<table style="width:100%;border-collapse:collapse">
