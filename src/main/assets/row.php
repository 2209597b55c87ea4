<td style="width:<width>"><val></td>
