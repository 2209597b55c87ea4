<html dir="rtl"><head><meta charset="utf-8">
<style>@font-face{font-family:BNazanin;src:url(BNazanin.ttf);}
.customfont{font-family:BNazanin;font-size:18px;}</style></head><body class="customfont">
<h3 style="text-align:center"><rolltitle></h3>
<table width="100%" border="1" cellspacing="0" dir="rtl">
<tr><td width="70%"><payroll></td><td>حقوق پایه:</td></tr>
<tr><td colspan="2"><b>اضافات</b></td></tr>
<tr><td colspan="2"><table width="100%"><ezafat></table></td></tr>
<tr><td colspan="2"><b>کسورات</b></td></tr>
<tr><td colspan="2"><table width="100%"><kosoorat></table></td></tr>
<tr><td width="70%"><b><daryafti></b></td><td><b>خالص دریافتی:</b></td></tr>
</table>
</body></html>
