<tr><td><radif>- <kalaname><br><count> × <price> - <rowdiscount> = <sumprice></td></tr>
