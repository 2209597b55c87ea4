package classes;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import rsys.menueditor.InstDbItem;
import rsys.menueditor.Par_GlobalData;

/**
 * A table held in memory: the column names in header and one Vector of String cells per row in
 * Records, in header order. GetFilter gives a new table and leaves this one as it is; Sort reorders
 * this one.
 */
public class DataTable {
	public String TableName="";
	public Vector<String> header=new Vector<String>();
	public Vector<Vector<String>> Records=new Vector<Vector<String>>();

	public int getCount() {
		return Records.size();
	}

	/**
	 * Column names match as SQLite's do, whatever their case. -1 when there is no such column.
	 */
	public int GetHeaderNum(String col) {
		if (col==null)
			return -1;
		String c=col.trim().replace("[", "").replace("]", "");
		for (int i=0;i<header.size();i++)
			if (header.get(i).equals(c))
				return i;
		for (int i=0;i<header.size();i++)
			if (header.get(i).equalsIgnoreCase(c))
				return i;
		return -1;
	}

	/**
	 * "" for a row or column the table does not have, as Par_GlobalData.GetFieldValue gives "" for
	 * a missing cursor value.
	 */
	public String GetRecValue(String col, int row) {
		int j=GetHeaderNum(col);
		if (j<0 || row<0 || row>=Records.size() || j>=Records.get(row).size())
			return "";
		String s=Records.get(row).get(j);
		return (s==null)?"":s;
	}

	public DataTable GetFilter(Criteria ct) {
		Vector<Criteria> v=new Vector<Criteria>();
		v.add(ct);
		return GetFilter(v, "AND");
	}

	/**
	 * Keeps the rows that meet every criterion ("AND") or at least one ("OR"). No criteria keep
	 * every row.
	 */
	public DataTable GetFilter(Vector<Criteria> Crs, String op) {
		DataTable temp=new DataTable();
		temp.TableName=TableName;
		temp.header=new Vector<String>(header);
		boolean isor=op!=null && op.trim().equalsIgnoreCase("OR");
		for (int i=0;i<Records.size();i++) {
			boolean keep=!isor;
			boolean any=false;
			for (int k=0;k<Crs.size();k++) {
				Criteria ct=Crs.get(k);
				if (ct==null)
					continue;
				any=true;
				boolean m=IsMatch(GetRecValue(ct.FieldName, i), ct);
				if (isor && m) {
					keep=true;
					break;
				}
				if (!isor && !m) {
					keep=false;
					break;
				}
			}
			if (keep || !any)
				temp.Records.add(Records.get(i));
		}
		return temp;
	}

	/**
	 * With isNumber both sides are compared as numbers; a side that is not a number makes the
	 * comparison fall back to text.
	 */
	private boolean IsMatch(String cell, Criteria ct) {
		String val=(ct.Value==null)?"":ct.Value.trim();
		String c=cell.trim();
		if (ct.type==CriteriaType.like)
			return ModernLike(c, val);
		int cmp=Compare(c, val, ct.isNumber);
		if (ct.type==CriteriaType.notsame)
			return cmp!=0;
		if (ct.type==CriteriaType.bigger)
			return cmp>=0;
		if (ct.type==CriteriaType.smaller)
			return cmp<=0;
		return cmp==0;
	}

	private static int Compare(String s1, String s2, boolean isnumber) {
		if (isnumber) {
			try {
				return Double.compare(Double.parseDouble(s1.trim()), Double.parseDouble(s2.trim()));
			} catch (Exception ex) {
			}
		}
		return s1.trim().compareTo(s2.trim());
	}

	/**
	 * Sorts the rows of this table by col; "desc" in any case sorts downward, anything else upward.
	 */
	public void Sort(String col, String dir, final boolean isNumber) {
		final int j=GetHeaderNum(col);
		if (j<0)
			return;
		final boolean desc=dir!=null && dir.trim().equalsIgnoreCase("desc");
		Collections.sort(Records, new Comparator<Vector<String>>() {
			public int compare(Vector<String> a, Vector<String> b) {
				int c=Compare(a.get(j)==null?"":a.get(j), b.get(j)==null?"":b.get(j), isNumber);
				return desc?-c:c;
			}
		});
	}

	/**
	 * Adds the row just stored in the database to this cached copy; columns not given stay "".
	 * Tables are loaded newest first (Par_GlobalData.SortType "DESC"), so the row goes on top;
	 * with "ASC" it goes last.
	 */
	public void InsertData(Vector<InstDbItem> Dt, String Tbname) {
		Vector<String> rec=new Vector<String>();
		for (int i=0;i<header.size();i++)
			rec.add("");
		for (int i=0;i<Dt.size();i++) {
			int j=GetHeaderNum(Dt.get(i).FieldName);
			if (j>=0 && Dt.get(i).FieldValue!=null)
				rec.set(j, Dt.get(i).FieldValue);
		}
		if (Par_GlobalData.SortType.trim().equalsIgnoreCase("ASC"))
			Records.add(rec);
		else
			Records.add(0, rec);
	}

	/**
	 * True when cell holds the query, ignoring case; an empty query matches every cell.
	 */
	public boolean ModernLike(String cell, String query) {
		if (query==null || query.trim().length()==0)
			return true;
		if (cell==null)
			return false;
		return cell.toLowerCase().contains(query.trim().toLowerCase());
	}
}
