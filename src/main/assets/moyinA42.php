<tr><td><radif></td><td><sanadnumber></td><td><date></td><td><sharh></td><td><bedehkar></td><td><bestankar></td><td><mandeh></td><td><tashkhis></td></tr>
