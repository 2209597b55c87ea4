<tr><td><radif></td><td><sanadnumber></td><td><date></td><td><kol></td><td><moyin></td><td><sharh></td><td><bedehkar></td><td><bestankar></td></tr>
