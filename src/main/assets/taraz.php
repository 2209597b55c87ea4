<html dir="rtl"><head><meta charset="utf-8">
<style>@font-face{font-family:BNazanin;src:url(BNazanin.ttf);}
body{font-family:BNazanin;font-size:<fontsize>;}
table{width:<mainwidth>;border-collapse:collapse;}
td{border:<bsize> solid #000;padding:4px;}</style></head><body>
<h3 style="text-align:center">ترازنامه<faktitle></h3>
<table>
<tr><td colspan="2"><b>دارایی ها</b></td><td colspan="2"><b>بدهی ها و سرمایه</b></td></tr>
<tr><td>موجودی بانک</td><td><bank></td><td>حساب های پرداختنی</td><td><bestankaran></td></tr>
<tr><td>موجودی صندوق</td><td><naghd></td><td>اسناد پرداختنی</td><td><asnadpardakhti></td></tr>
<tr><td>اثاثیه و دارایی های ثابت</td><td><asasiye></td><td><b>جمع بدهی ها</b></td><td><bedehiha></td></tr>
<tr><td>موجودی کالای اول دوره</td><td><avaldore></td><td>سرمایه</td><td><sarmaye></td></tr>
<tr><td>اسناد دریافتنی</td><td><asnaddaryafti></td><td></td><td></td></tr>
<tr><td>بدهکاران</td><td><bedehkaran></td><td></td><td></td></tr>
<tr><td><b>جمع دارایی ها</b></td><td><darayi></td><td><b>سرمایه با سود و زیان</b></td><td><sarmayet></td></tr>
</table>
</body></html>
