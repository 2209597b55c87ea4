<tr><td><radif>- سند <sanadnumber> &nbsp; <date><br><kol> <moyin> <sharh><br>بدهکار: <bedehkar> &nbsp; بستانکار: <bestankar><br><mandeh> <tashkhis></td></tr>
