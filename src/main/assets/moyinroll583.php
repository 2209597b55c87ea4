</table>
<p>جمع بدهکار: <sumbedehkar><br>جمع بستانکار: <sumbestankar><br>مانده: <summandeh> <sumtashkis></p>
</div></body></html>
