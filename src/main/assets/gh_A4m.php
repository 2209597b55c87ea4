<tr><td><radif></td><td><kalaname></td><td><count></td><td><price></td><td><rowdiscount></td><td><sumprice></td></tr>
