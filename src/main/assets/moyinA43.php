<tr><th colspan="4">جمع</th><th><sumbedehkar></th><th><sumbestankar></th><th><summandeh></th><th><sumtashkis></th></tr>
</table>
</body></html>
