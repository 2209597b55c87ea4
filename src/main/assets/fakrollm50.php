<tr><td><radif></td><td><kalaname><vahed><br>فی هر عدد: <pricevahed> تخفیف: <rowdiscount></td><td><count></td><td><price></td><td><sumprice></td></tr>
