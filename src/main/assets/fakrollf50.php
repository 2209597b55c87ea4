</table>
<div style="border-top:<bsize>px solid #000">
مبلغ کل: <total><br>اقلام: <aghlam><br>تخفیف: <takhfif><br>قابل پرداخت: <ghabelpardakht><br>
نقد: <naghd><br>نسیه: <nesiye><br>چک: <check><br>کارت: <card><br><desc>
</div>
<div style="text-align:center"><footer></div>
</div></body></html>
