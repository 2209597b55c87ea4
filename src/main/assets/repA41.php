<html dir="rtl"><head><meta charset="utf-8">
<style>@font-face{font-family:BNazanin;src:url(BNazanin.ttf);}
body{font-family:BNazanin;font-size:14pt;}
table{width:100%;border-collapse:collapse;}
td{border:1px solid #000;padding:3px;text-align:center;}</style></head><body>
<h3 style="text-align:center"><faktitle></h3>
<p>تاریخ: <date></p>
<table>
