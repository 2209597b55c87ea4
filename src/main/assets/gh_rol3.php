</table>
<div>جمع کل: <total><br>تخفیف: <takhfif><br>قابل پرداخت: <ghabelpardakht><br>تعداد اقلام: <aghlam><br>کرایه حمل: <k_haml></div>
<div style="border-top:<bsize>px solid #000">نقد: <naghd><br>نسیه: <nesiye><br>چک: <check><br>کارت: <card></div>
<div>توضیحات: <desc></div>
<div style="text-align:center"><footer></div>
</div></body></html>
