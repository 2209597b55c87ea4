<html dir="rtl"><head><meta charset="utf-8">
<style>@font-face{font-family:BKoodak;src:url(BKoodak.ttf);}
body{font-family:BKoodak;font-size:<fontsize>px;margin:0;}
.fak{width:<mainwidth>;}
table{width:100%;border-collapse:collapse;}
td{border-bottom:<bsize>px dashed #000;padding:2px;}</style></head><body><div class="fak">
<div style="text-align:center"><b><faktitle></b><br><header></div>
<div>رسید: <fakid><br>سند: <sanadnum><br>تاریخ: <date></div>
<div>مشتری: <customer><br>تلفن: <cphone><br>همراه: <cmobile><br>آدرس: <address></div>
<table>
