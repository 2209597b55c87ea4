</table>
<div style="border-top:<bsize>px solid #000">جمع کل: <total><br>تخفیف: <takhfif><br>قابل پرداخت: <ghabelpardakht><br>تعداد اقلام: <aghlam></div>
<div>توضیحات: <desc></div>
<div style="text-align:center"><footer></div>
</div></body></html>
