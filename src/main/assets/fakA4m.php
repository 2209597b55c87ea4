<tr><td><radif></td><td><kalaname></td><td><count></td><td><vahed></td><td><price></td><td><pricevahed></td><td><rowdiscount></td><td><sumprice></td></tr>
