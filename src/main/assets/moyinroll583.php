</table>
<p>جمع بدهکار: <sumbedehkar><br>جمع بستانکار: <sumbestankar><br><summandeh> <sumtashkis></p>
</div></body></html>
