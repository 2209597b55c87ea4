<tr><th colspan="6">جمع</th><th><sumbedehkar></th><th><sumbestankar></th></tr>
</table>
</body></html>
