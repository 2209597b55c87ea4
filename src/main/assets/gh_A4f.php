</table>
<table><tr><td>جمع کل: <total></td><td>تخفیف: <takhfif></td><td>قابل پرداخت: <ghabelpardakht></td></tr>
<tr><td>تعداد اقلام: <aghlam></td><td>کرایه حمل: <k_haml></td><td>نقد: <naghd></td></tr>
<tr><td>نسیه: <nesiye></td><td>چک: <check></td><td>کارت: <card></td></tr></table>
<p style="border:<bsize>px solid #000;padding:3px">توضیحات: <desc></p>
<p style="text-align:center"><footer></p>
</div></body></html>
