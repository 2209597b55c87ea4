</table>
<table style="margin-top:<bsize>px">
<tr><td>مبلغ کل</td><td><total></td><td>تعداد اقلام</td><td><aghlam></td></tr>
<tr><td>تخفیف</td><td><takhfif></td><td>قابل پرداخت</td><td><ghabelpardakht></td></tr>
<tr><td>نقد</td><td><naghd></td><td>نسیه</td><td><nesiye></td></tr>
<tr><td>چک</td><td><check></td><td>کارت</td><td><card></td></tr>
</table>
<p><desc></p>
<p style="text-align:center"><footer></p>
</div></body></html>
