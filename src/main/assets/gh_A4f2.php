</table>
<table><tr><td>جمع کل: <total></td><td>تخفیف: <takhfif></td><td>قابل پرداخت: <ghabelpardakht></td><td>تعداد اقلام: <aghlam></td></tr></table>
<p style="border:<bsize>px solid #000;padding:3px">توضیحات: <desc></p>
<p style="text-align:center"><footer></p>
</div></body></html>
