/*
 * Upgrades the app's database step by step. Each TovervNN method sends a fixed batch of SQL
 * through Par_GlobalData.runSQL: adding columns, creating tables, dropping and recreating list
 * views, and seeding lookup or metadata rows. Most of them end by storing a version string with
 * SetDatabaseVesion. Some steps also rewrite data row by row: they load a whole table, compute a
 * value for each record and write it back with UpdateData, keyed on that record's id. The helpers
 * makeFcount, setchecks and Doaverage are run from Tover8 and Tover9 to fill columns those steps
 * add. The class keeps no state of its own, and its methods share only the database behind
 * Par_GlobalData. Later steps read what earlier ones built: for example, Tover43's
 * finishedorders_qry selects senddate, which only Tover30 adds to faktor_tbl. So the order in
 * which the steps run matters.
 */
package classes;

import android.app.Activity;

import java.util.Vector;

import rsys.menueditor.GlobalVar;
import rsys.menueditor.InstDbItem;
import rsys.menueditor.Par_GlobalData;

/**
 * Has no fields and only static methods, so callers invoke each step directly on the class,
 * passing an Activity only where a step declares one.
 */
public class VersionDo {
	/**
	 * Rebuilds three list views. Each is dropped first because CREATE VIEW fails if a view with
	 * that name already exists. Box3List_qry keeps order lines of faktype 0 whose current user has
	 * ulevel '1'. Because that WHERE tests a users_tbl column, lines with no matching user are
	 * filtered out even though the join to users_tbl is a LEFT JOIN.
	 */
	public static void Tover32(){
		Par_GlobalData.runSQL("DROP VIEW [Box3List_qry];");
		
		Par_GlobalData.runSQL("CREATE VIEW [Box3List_qry] AS SELECT DISTINCT [Persons_tbl].[name], [Persons_tbl].[callnumber], [Persons_tbl].[adress], [Persons_tbl].[mobile], [faktor_tbl].[fakdate], [faktor_tbl].[totalcost], [faktor_tbl].[naghd], [faktor_tbl].[nesiye], [faktor_tbl].[fdesc], [faktor_tbl].[sanadnum], [faktor_tbl].[preorderid], [Persons_tbl].[groupid], [faktor_tbl].[id], [fakdetails_tbl].[faktype], [fakdetails_tbl].[storeid], [fakdetails_tbl].[storenumber], [fakdetails_tbl].[nowuser], [users_tbl].[name] AS [name1], [users_tbl].[ulevel] FROM [faktor_tbl] INNER JOIN [Persons_tbl] ON [faktor_tbl].[PersonId] = [Persons_tbl].[id] INNER JOIN [fakdetails_tbl] ON [fakdetails_tbl].[fakid] = [faktor_tbl].[id] LEFT JOIN [users_tbl] ON [fakdetails_tbl].[nowuser] = [users_tbl].[id] WHERE [fakdetails_tbl].[faktype] = 0 AND [users_tbl].[ulevel] = '1'");
		
		Par_GlobalData.runSQL("DROP VIEW Box4List_qry;");
		
		// Box4List_qry excludes detail lines of faktype 10, 6, 5, 7, 8 and 0, and also whole
		// invoices whose own faktype is 6. GROUP BY on the invoice id collapses each invoice to
		// one row. For example, an invoice with lines of faktype 2 and 3 appears once, and its
		// line-level columns come from one of those lines.
		Par_GlobalData.runSQL("CREATE VIEW [Box4List_qry] AS SELECT DISTINCT [Persons_tbl].[name], [Persons_tbl].[callnumber], [Persons_tbl].[adress], [Persons_tbl].[mobile], [faktor_tbl].[fakdate], [faktor_tbl].[totalcost], [faktor_tbl].[naghd], [faktor_tbl].[nesiye], [faktor_tbl].[fdesc], [faktor_tbl].[sanadnum], [faktor_tbl].[preorderid], [Persons_tbl].[groupid], [faktor_tbl].[id], [fakdetails_tbl].[faktype], [fakdetails_tbl].[nowuser], [users_tbl].[name] AS [name1] FROM [faktor_tbl] INNER JOIN [Persons_tbl] ON [faktor_tbl].[PersonId] = [Persons_tbl].[id] INNER JOIN [fakdetails_tbl] ON [fakdetails_tbl].[fakid] = [faktor_tbl].[id] LEFT JOIN [users_tbl] ON [fakdetails_tbl].[nowuser] = [users_tbl].[id] WHERE [fakdetails_tbl].[faktype] != 10 AND [fakdetails_tbl].[faktype] != 6 AND [fakdetails_tbl].[faktype] != 5 AND [fakdetails_tbl].[faktype] != 7 AND [fakdetails_tbl].[faktype] != 8 AND [fakdetails_tbl].[faktype] != 0 AND [faktor_tbl].[faktype] != 6 GROUP BY [faktor_tbl].[id];");
		
		Par_GlobalData.runSQL("DROP VIEW finishedorders_qry;");
	
		// An invoice appears here only when its count of all lines equals its count of faktype-10
		// lines. With 3 lines all at 10, both counts are 3 and the join matches. If one line is at
		// 6, the final count is 2 and the invoice drops out. An invoice with no line at 10 has no
		// row in CountFinalorders_qry at all.
		Par_GlobalData.runSQL("CREATE VIEW [finishedorders_qry] AS SELECT [Persons_tbl].[name], [Persons_tbl].[callnumber], [Persons_tbl].[adress], [Persons_tbl].[mobile], [faktor_tbl].[fakdate], [faktor_tbl].[totalcost], [faktor_tbl].[naghd], [faktor_tbl].[nesiye], [faktor_tbl].[fdesc], [faktor_tbl].[sanadnum], [faktor_tbl].[preorderid], [Persons_tbl].[groupid], [faktor_tbl].[id], [fakdetails_tbl].[nowuser], [users_tbl].[name] AS [name1] FROM [CountAllorders_qry] INNER JOIN [CountFinalorders_qry] ON [CountAllorders_qry].[fakid] = [CountFinalorders_qry].[fakid] AND [CountAllorders_qry].[fcount] = [CountFinalorders_qry].[fcount] INNER JOIN [faktor_tbl] ON [CountFinalorders_qry].[fakid] = [faktor_tbl].[id] INNER JOIN [Persons_tbl] ON [faktor_tbl].[PersonId] = [Persons_tbl].[id] INNER JOIN [fakdetails_tbl] ON [fakdetails_tbl].[fakid] = [faktor_tbl].[id] LEFT JOIN [users_tbl] ON [users_tbl].[id] = [fakdetails_tbl].[nowuser] WHERE [faktor_tbl].[faktype] != 6 GROUP BY [faktor_tbl].[id];");
		
		Par_GlobalData.SetDatabaseVesion("32");
		
		
	}
	/**
	 * Creates personel_tbl and adds kargarid and serviceid to the pre-order, invoice and
	 * invoice-line tables. These are the same statements Tover34 runs, plus a desc column on
	 * fakdetails_tbl and a reguid column on pre_orders_tbl.
	 */
	public static void Tover35 (){
		
		// The id column is a fixed-width text key declared as the primary key. The other columns
		// mirror the contact fields Persons_tbl carries.
		Par_GlobalData.runSQL("CREATE TABLE [personel_tbl] (\n" + 
				"  [id] [CHAR(20)], \n" + 
				"  [name] [CHAR(100)], \n" + 
				"  [callnumber] TEXT, \n" + 
				"  [groupid] INT, \n" + 
				"  [mobile] [CHAR(20)], \n" + 
				"  [adress] [CHAR(300)], \n" + 
				"  CONSTRAINT [] PRIMARY KEY ([id]));\n");
		
		Par_GlobalData.runSQL("ALTER TABLE [pre_orders_tbl] ADD [kargarid] [CHAR(20)];");
		Par_GlobalData.runSQL("ALTER TABLE [pre_orders_tbl] ADD [serviceid] [CHAR(20)];");
		
		
		Par_GlobalData.runSQL("ALTER TABLE [faktor_tbl] ADD [kargarid] [CHAR(20)];");
		Par_GlobalData.runSQL("ALTER TABLE [faktor_tbl] ADD [serviceid] [CHAR(20)];");
		
		Par_GlobalData.runSQL("ALTER TABLE [fakdetails_tbl] ADD [kargarid] [CHAR(20)];");
		Par_GlobalData.runSQL("ALTER TABLE [fakdetails_tbl] ADD [serviceid] [CHAR(20)];");
		// desc is an SQL keyword, so the bracket quoting is what lets it be used as a column name.
		Par_GlobalData.runSQL("ALTER TABLE [fakdetails_tbl] ADD [desc] [CHAR(300)];");
		
		Par_GlobalData.runSQL("ALTER TABLE [pre_orders_tbl] ADD [reguid] [CHAR(20)];");
		
		
		Par_GlobalData.SetDatabaseVesion("35");
	}
		
	/**
	 * Reworks the views that track finished and assigned orders so that they read the person
	 * through fakdetails_tbl.personid and expose the dates faktor_tbl now stores. It also adds
	 * user and invoice columns that the rebuilt views and later steps select.
	 */
	public static void Tover43(){
		
		Par_GlobalData.runSQL("DROP VIEW finishedorders_qry;");
		
		// Compared with the earlier definition, this adds faktor_tbl.senddate to the output and
		// links Persons_tbl through the line's personid instead of faktor_tbl.PersonId.
		Par_GlobalData.runSQL("CREATE VIEW [finishedorders_qry] AS SELECT [Persons_tbl].[name], [Persons_tbl].[callnumber], [Persons_tbl].[adress], [Persons_tbl].[mobile], [faktor_tbl].[fakdate], [faktor_tbl].[totalcost], [faktor_tbl].[naghd], [faktor_tbl].[nesiye], [faktor_tbl].[fdesc], [faktor_tbl].[sanadnum], [faktor_tbl].[preorderid], [Persons_tbl].[groupid], [faktor_tbl].[id],[faktor_tbl].[senddate], [fakdetails_tbl].[nowuser], [users_tbl].[name] AS [name1] FROM [CountAllorders_qry] INNER JOIN [CountFinalorders_qry] ON [CountAllorders_qry].[fakid] = [CountFinalorders_qry].[fakid] AND [CountAllorders_qry].[fcount] = [CountFinalorders_qry].[fcount] INNER JOIN [faktor_tbl] ON [CountFinalorders_qry].[fakid] = [faktor_tbl].[id] INNER JOIN [Persons_tbl] ON [fakdetails_tbl].[personid] = [Persons_tbl].[id] INNER JOIN [fakdetails_tbl] ON [fakdetails_tbl].[fakid] = [faktor_tbl].[id] LEFT JOIN [users_tbl] ON [users_tbl].[id] = [fakdetails_tbl].[nowuser] WHERE [faktor_tbl].[faktype] != 6 GROUP BY [faktor_tbl].[id];");
				
		Par_GlobalData.runSQL("DROP VIEW finishedorders_qry;");
		
		Par_GlobalData.runSQL("CREATE VIEW [finishedorders_qry] AS SELECT [Persons_tbl].[name], [Persons_tbl].[callnumber], [Persons_tbl].[adress], [Persons_tbl].[mobile], [faktor_tbl].[fakdate], [faktor_tbl].[totalcost], [faktor_tbl].[naghd], [faktor_tbl].[nesiye], [faktor_tbl].[fdesc], [faktor_tbl].[sanadnum], [faktor_tbl].[preorderid], [Persons_tbl].[groupid], [faktor_tbl].[id],[faktor_tbl].[senddate], [fakdetails_tbl].[nowuser], [users_tbl].[name] AS [name1] FROM [CountAllorders_qry] INNER JOIN [CountFinalorders_qry] ON [CountAllorders_qry].[fakid] = [CountFinalorders_qry].[fakid] AND [CountAllorders_qry].[fcount] = [CountFinalorders_qry].[fcount] INNER JOIN [faktor_tbl] ON [CountFinalorders_qry].[fakid] = [faktor_tbl].[id] INNER JOIN [Persons_tbl] ON [fakdetails_tbl].[personid] = [Persons_tbl].[id] INNER JOIN [fakdetails_tbl] ON [fakdetails_tbl].[fakid] = [faktor_tbl].[id] LEFT JOIN [users_tbl] ON [users_tbl].[id] = [fakdetails_tbl].[nowuser] WHERE [faktor_tbl].[faktype] != 6 GROUP BY [faktor_tbl].[id];");
		
		Par_GlobalData.runSQL("DROP VIEW CountAllorders_qry;");
		// Counts now include only lines whose kala_tbl type is 0. With the matching change below,
		// finishedorders_qry compares only type-0 items. For example, an invoice with two type-0
		// lines at faktype 10 plus one line of another item type, not at 10, now gives 2 = 2 and
		// counts as finished.
		Par_GlobalData.runSQL("CREATE VIEW [CountAllorders_qry] AS SELECT [fakdetails_tbl].[fakid], Count([fakdetails_tbl].[faktype]) AS [fcount] FROM [fakdetails_tbl] INNER JOIN [kala_tbl] ON [fakdetails_tbl].[kalaid] = [kala_tbl].[id] WHERE [kala_tbl].[type] = 0 GROUP BY [fakdetails_tbl].[fakid]; ");
		
		Par_GlobalData.runSQL("DROP VIEW CountFinalorders_qry;");
		// Applies the same kala type 0 filter as the all-lines count. The equality join in
		// finishedorders_qry only means "all type-0 lines are at faktype 10" when both views
		// filter alike.
		Par_GlobalData.runSQL("CREATE VIEW [CountFinalorders_qry] AS SELECT [fakdetails_tbl].[fakid], Count([fakdetails_tbl].[faktype]) AS [fcount] FROM [fakdetails_tbl] INNER JOIN [kala_tbl] ON [fakdetails_tbl].[kalaid] = [kala_tbl].[id] WHERE [kala_tbl].[type] = 0 AND [fakdetails_tbl].[faktype] = 10 GROUP BY [fakdetails_tbl].[fakid];");
		
		// Stores is held as a 200-character text column on each user.
		Par_GlobalData.runSQL("ALTER TABLE [users_tbl] ADD [Stores] [CHAR(200)];");
		
		// takhsisdate is a bigint on the invoice. The Box6List_qry rebuilt below selects it and
		// groups by it.
		Par_GlobalData.runSQL("ALTER TABLE [faktor_tbl] ADD [takhsisdate] [bigint];");
		
		Par_GlobalData.runSQL("DROP VIEW Box6List_qry;");
		
		// Lists invoices having lines of faktype 5. The LEFT JOIN to Stores_tbl keeps lines
		// without a store, with a null storename. The INNER JOIN to users_tbl drops lines whose
		// nowuser matches no user. Grouping by id and takhsisdate yields one row per invoice.
		Par_GlobalData.runSQL("CREATE VIEW [Box6List_qry] AS SELECT DISTINCT [Persons_tbl].[name], [Persons_tbl].[callnumber], [Persons_tbl].[adress], [Persons_tbl].[mobile], [faktor_tbl].[fakdate], [faktor_tbl].[totalcost], [faktor_tbl].[naghd], [faktor_tbl].[nesiye], [faktor_tbl].[fdesc], [faktor_tbl].[sanadnum], [faktor_tbl].[preorderid], [Persons_tbl].[groupid], [faktor_tbl].[id], [fakdetails_tbl].[faktype], [fakdetails_tbl].[storeid], [fakdetails_tbl].[storenumber], [Stores_tbl].[storename], [fakdetails_tbl].[nowuser], [users_tbl].[name] AS [name1], [faktor_tbl].[takhsisdate] FROM [faktor_tbl] INNER JOIN [Persons_tbl] ON [fakdetails_tbl].[personid] = [Persons_tbl].[id] INNER JOIN [fakdetails_tbl] ON [fakdetails_tbl].[fakid] = [faktor_tbl].[id] LEFT JOIN [Stores_tbl] ON [fakdetails_tbl].[storeid] = [Stores_tbl].[id] INNER JOIN [users_tbl] ON [fakdetails_tbl].[nowuser] = [users_tbl].[id] WHERE [fakdetails_tbl].[faktype] = 5 GROUP BY [faktor_tbl].[id], [faktor_tbl].[takhsisdate];");
		
		Par_GlobalData.runSQL("ALTER TABLE [users_tbl] ADD [gpsarea] [CHAR(1000)];");
		
		Par_GlobalData.runSQL("DROP VIEW orderlist_view;");
		
		// Gives one row per invoice line whose item has kala_tbl type 0. count is trimmed and
		// sumkol is exposed as cost. The LEFT JOIN to person_groups keeps persons with no group,
		// whose groupname is then null.
		Par_GlobalData.runSQL("CREATE VIEW [orderlist_view] AS SELECT DISTINCT [fakdetails_tbl].[fakid], [fakdetails_tbl].[personid], [Persons_tbl].[name], [Persons_tbl].[callnumber], [Persons_tbl].[adress], [Persons_tbl].[mobile], [fakdetails_tbl].[nowuser], [fakdetails_tbl].[isdone], [fakdetails_tbl].[faktype], [fakdetails_tbl].[storenumber], [fakdetails_tbl].[id], [faktor_tbl].[fakdate], TRIM([fakdetails_tbl].[count]) as count, [fakdetails_tbl].[sumkol] as cost, [person_groups].[groupname], [kala_tbl].[name] AS [kalaname], [kala_tbl].[type] FROM [fakdetails_tbl] INNER JOIN [Persons_tbl] ON [Persons_tbl].[id] = [fakdetails_tbl].[personid] INNER JOIN [faktor_tbl] ON [faktor_tbl].[id] = [fakdetails_tbl].[fakid] LEFT JOIN [person_groups] ON [Persons_tbl].[groupid] = [person_groups].[id] INNER JOIN [kala_tbl] ON [fakdetails_tbl].[kalaid] = [kala_tbl].[id] WHERE [kala_tbl].[type] = 0;");
	
		Par_GlobalData.runSQL("ALTER TABLE [faktor_tbl] ADD [kerayeh_haml] [bigint];");	
		
		Par_GlobalData.SetDatabaseVesion("43");
		
		
	}
	
	/**
	 * Rebuilds orderlist_view with pre_orders_tbl.getdate added. The pre-order is matched where
	 * its id equals the line's fakid. Because that join is a LEFT JOIN, lines whose invoice has no
	 * pre-order still appear, with a null getdate.
	 */
	public static void Tover44(){
		
		Par_GlobalData.runSQL("DROP VIEW orderlist_view;");
		
		Par_GlobalData.runSQL("CREATE VIEW [orderlist_view] AS SELECT DISTINCT  [pre_orders_tbl].[getdate],[fakdetails_tbl].[fakid],[fakdetails_tbl].[personid],[Persons_tbl].[name],[Persons_tbl].[callnumber],[Persons_tbl].[adress],[Persons_tbl].[mobile],[fakdetails_tbl].[nowuser],[fakdetails_tbl].[isdone],[fakdetails_tbl].[faktype],[fakdetails_tbl].[storenumber],[fakdetails_tbl].[id],[faktor_tbl].[fakdate], TRIM([fakdetails_tbl].[count]) AS[count], [fakdetails_tbl].[sumkol] AS[cost], [person_groups].[groupname], [kala_tbl].[name] AS[kalaname], [kala_tbl].[type] FROM[fakdetails_tbl] INNER JOIN[Persons_tbl] ON[Persons_tbl].[id] = [fakdetails_tbl].[personid] INNER JOIN[faktor_tbl] ON[faktor_tbl].[id] = [fakdetails_tbl].[fakid] LEFT JOIN[person_groups] ON[Persons_tbl].[groupid] = [person_groups].[id]  INNER JOIN[kala_tbl] ON[fakdetails_tbl].[kalaid] = [kala_tbl].[id]  LEFT JOIN[pre_orders_tbl] ON[pre_orders_tbl].[id] = [fakdetails_tbl].[fakid]  WHERE [kala_tbl].[type] = 0;");
		
		Par_GlobalData.SetDatabaseVesion("44");
		
	}
	
	/**
	 * Adds two boolean flags per person. Existing rows get NULL in both columns, not false.
	 */
	public static void Tover45(){
		
		Par_GlobalData.runSQL("ALTER TABLE [Persons_tbl] ADD [impolite_customer] [BOOLEAN];");
		Par_GlobalData.runSQL("ALTER TABLE [Persons_tbl] ADD [bad_customer] [BOOLEAN];");
		
		Par_GlobalData.SetDatabaseVesion("45");
		
	}
	
	/**
	 * Links invoices and driver transactions to an assignment id and adds a settlement flag to
	 * invoices. It then rebuilds Box6List_qry to read the new column and creates the assignment
	 * table.
	 */
	public static void Tover46(){
		Par_GlobalData.runSQL("ALTER TABLE [faktor_tbl] ADD [assignment_id] [CHAR(20)];");
		Par_GlobalData.runSQL("ALTER TABLE [driver_transactions] ADD [assignment_id] [CHAR(20)];");
		Par_GlobalData.runSQL("ALTER TABLE [faktor_tbl] ADD [is_tasviyeh] [BOOLEAN];");
		
		Par_GlobalData.runSQL("DROP VIEW Box6List_qry;");
		
		// Box6List_qry now lists only invoices with no assignment yet, meaning assignment_id is
		// NULL or the empty string, so an invoice leaves the list as soon as an id is written. The
		// parentheses around the OR are needed: without them AND binds tighter, and unassigned
		// invoices of any faktype would pass.
		Par_GlobalData.runSQL("CREATE VIEW [Box6List_qry] AS  SELECT DISTINCT [Persons_tbl].[name],[Persons_tbl].[callnumber],[Persons_tbl].[adress],[Persons_tbl].[mobile],[faktor_tbl].[fakdate],[faktor_tbl].[totalcost],[faktor_tbl].[naghd],[faktor_tbl].[nesiye],[faktor_tbl].[fdesc],[faktor_tbl].[sanadnum],[faktor_tbl].[preorderid],[Persons_tbl].[groupid],[faktor_tbl].[id],[fakdetails_tbl].[faktype],[fakdetails_tbl].[storeid],[fakdetails_tbl].[storenumber],[Stores_tbl].[storename],[fakdetails_tbl].[nowuser],[users_tbl].[name] AS[name1],[faktor_tbl].[takhsisdate],[faktor_tbl].[assignment_id] FROM [faktor_tbl] INNER JOIN[Persons_tbl] ON [fakdetails_tbl].[personid] = [Persons_tbl].[id] INNER JOIN[fakdetails_tbl] ON[fakdetails_tbl].[fakid] = [faktor_tbl].[id] LEFT JOIN[Stores_tbl] ON[fakdetails_tbl].[storeid] = [Stores_tbl].[id]   INNER JOIN [users_tbl] ON [fakdetails_tbl].[nowuser] = [users_tbl].[id] WHERE([faktor_tbl].[assignment_id] IS NULL   OR[faktor_tbl].[assignment_id] = '') AND [fakdetails_tbl].[faktype] = 5 GROUP BY [faktor_tbl].[id],[faktor_tbl].[takhsisdate]");
		
		// Each assignment row holds a list number, list date and time, how many orders it covers,
		// the driver and the user who made it, a one-digit state and a settlement flag.
		Par_GlobalData.runSQL("CREATE TABLE [assignment_tbl] ([id] CHAR(20),[list_number] CHAR(20),[list_date] BIGINT,[order_count] INT,[list_time] TIME,[assignment_driver_id] CHAR(20),[assignment_user_id] CHAR,[list_state] TINYINT(1),[is_tasviyeh] BOOLEAN);");
		// Delivery date and its time window are kept on the pre-order, next to the existing
		// getdate and bazeyehozoor columns.
		Par_GlobalData.runSQL("ALTER TABLE [pre_orders_tbl] ADD [delivery_date] [BIGINT];");
		Par_GlobalData.runSQL("ALTER TABLE [pre_orders_tbl] ADD [delivery_bazeyehozoor] [CHAR(20)];");		
		
		Par_GlobalData.SetDatabaseVesion("46");	

	}
	
	/**
	 * Rebuilds three views so that each exposes faktor_tbl.senddate and send_bazeyehozoor.
	 * Box6List_qry keeps the unassigned, faktype 5 filter from Tover46. Box7List_qry lists faktype
	 * 6 lines and keeps its LEFT JOIN to users_tbl, so lines without a current user still show.
	 */
	public static void Tover47(){
		
		Par_GlobalData.runSQL("DROP VIEW Box6List_qry;");
		
		Par_GlobalData.runSQL("CREATE VIEW [Box6List_qry] AS  SELECT DISTINCT [Persons_tbl].[name],[Persons_tbl].[callnumber],[Persons_tbl].[adress],[Persons_tbl].[mobile],[faktor_tbl].[fakdate],[faktor_tbl].[totalcost],[faktor_tbl].[naghd],[faktor_tbl].[nesiye],[faktor_tbl].[fdesc],[faktor_tbl].[sanadnum],[faktor_tbl].[preorderid],[faktor_tbl].[senddate],[faktor_tbl].[send_bazeyehozoor] ,[Persons_tbl].[groupid],[faktor_tbl].[id],[fakdetails_tbl].[faktype],[fakdetails_tbl].[storeid],[fakdetails_tbl].[storenumber],[Stores_tbl].[storename],[fakdetails_tbl].[nowuser],[users_tbl].[name] AS[name1],[faktor_tbl].[takhsisdate],[faktor_tbl].[assignment_id] FROM [faktor_tbl] INNER JOIN[Persons_tbl] ON [fakdetails_tbl].[personid] = [Persons_tbl].[id] INNER JOIN[fakdetails_tbl] ON[fakdetails_tbl].[fakid] = [faktor_tbl].[id] LEFT JOIN[Stores_tbl] ON[fakdetails_tbl].[storeid] = [Stores_tbl].[id]   INNER JOIN [users_tbl] ON [fakdetails_tbl].[nowuser] = [users_tbl].[id] WHERE([faktor_tbl].[assignment_id] IS NULL   OR[faktor_tbl].[assignment_id] = '') AND [fakdetails_tbl].[faktype] = 5 GROUP BY [faktor_tbl].[id],[faktor_tbl].[takhsisdate]");
		
		
		Par_GlobalData.runSQL("DROP VIEW finishedorders_qry;");
		
		Par_GlobalData.runSQL("CREATE VIEW [finishedorders_qry] AS SELECT [Persons_tbl].[name], [Persons_tbl].[callnumber], [Persons_tbl].[adress], [Persons_tbl].[mobile], [faktor_tbl].[fakdate], [faktor_tbl].[totalcost], [faktor_tbl].[naghd], [faktor_tbl].[nesiye], [faktor_tbl].[fdesc], [faktor_tbl].[sanadnum], [faktor_tbl].[preorderid], [Persons_tbl].[groupid], [faktor_tbl].[id],[faktor_tbl].[senddate],[faktor_tbl].[send_bazeyehozoor], [fakdetails_tbl].[nowuser], [users_tbl].[name] AS [name1] FROM [CountAllorders_qry] INNER JOIN [CountFinalorders_qry] ON [CountAllorders_qry].[fakid] = [CountFinalorders_qry].[fakid] AND [CountAllorders_qry].[fcount] = [CountFinalorders_qry].[fcount] INNER JOIN [faktor_tbl] ON [CountFinalorders_qry].[fakid] = [faktor_tbl].[id] INNER JOIN [Persons_tbl] ON [fakdetails_tbl].[personid] = [Persons_tbl].[id] INNER JOIN [fakdetails_tbl] ON [fakdetails_tbl].[fakid] = [faktor_tbl].[id] LEFT JOIN [users_tbl] ON [users_tbl].[id] = [fakdetails_tbl].[nowuser] WHERE [faktor_tbl].[faktype] != 6 GROUP BY [faktor_tbl].[id];");
		
		Par_GlobalData.runSQL("DROP VIEW Box7List_qry;");
		Par_GlobalData.runSQL("CREATE VIEW [Box7List_qry] AS SELECT DISTINCT [Persons_tbl].[name], [Persons_tbl].[callnumber], [Persons_tbl].[adress], [Persons_tbl].[mobile], [faktor_tbl].[fakdate],[faktor_tbl].[totalcost], [faktor_tbl].[naghd], [faktor_tbl].[nesiye], [faktor_tbl].[fdesc], [faktor_tbl].[sanadnum], [faktor_tbl].[preorderid], [Persons_tbl].[groupid], [faktor_tbl].[id],[faktor_tbl].[send_bazeyehozoor],[faktor_tbl].[senddate], [fakdetails_tbl].[faktype], [fakdetails_tbl].[storeid], [fakdetails_tbl].[storenumber], [Stores_tbl].[storename], [fakdetails_tbl].[nowuser], [users_tbl].[name] AS [name1] FROM [faktor_tbl] INNER JOIN [Persons_tbl] ON [fakdetails_tbl].[personid] = [Persons_tbl].[id] INNER JOIN [fakdetails_tbl] ON [fakdetails_tbl].[fakid] = [faktor_tbl].[id] LEFT JOIN [Stores_tbl] ON [fakdetails_tbl].[storeid] = [Stores_tbl].[id] LEFT JOIN [users_tbl] ON [fakdetails_tbl].[nowuser] = [users_tbl].[id] WHERE [fakdetails_tbl].[faktype] = 6 GROUP BY [faktor_tbl].[id];");
		
		Par_GlobalData.SetDatabaseVesion("47");	
		
		
	}
	
	/**
	 * Adds the send time-window column to faktor_tbl as 20-character text, next to senddate.
	 */
	public static void Tover48(){
		
		Par_GlobalData.runSQL("ALTER TABLE [faktor_tbl] ADD [send_bazeyehozoor] [CHAR(20)];");
		
		Par_GlobalData.SetDatabaseVesion("48");
	}
	/**
	 * Recreates the Box3, Box4, Box6 and Box7 list views and finishedorders_qry so that each
	 * reaches Persons_tbl through fakdetails_tbl.personid, the person on the line, instead of
	 * faktor_tbl.PersonId. Each view is dropped before being created again.
	 */
	public static void Tover36(){
		Par_GlobalData.runSQL("DROP VIEW [Box3List_qry];");
		
		// The WHERE on ulevel = '1' again drops lines with no matching user, despite the LEFT
		// JOIN.
		Par_GlobalData.runSQL("CREATE VIEW [Box3List_qry] AS SELECT DISTINCT [Persons_tbl].[name], [Persons_tbl].[callnumber], [Persons_tbl].[adress], [Persons_tbl].[mobile], [faktor_tbl].[fakdate], [faktor_tbl].[totalcost], [faktor_tbl].[naghd], [faktor_tbl].[nesiye], [faktor_tbl].[fdesc], [faktor_tbl].[sanadnum], [faktor_tbl].[preorderid], [Persons_tbl].[groupid], [faktor_tbl].[id], [fakdetails_tbl].[faktype], [fakdetails_tbl].[storeid], [fakdetails_tbl].[storenumber], [fakdetails_tbl].[nowuser], [users_tbl].[name] AS [name1], [users_tbl].[ulevel] FROM [faktor_tbl] INNER JOIN [Persons_tbl] ON [fakdetails_tbl].[personid] = [Persons_tbl].[id] INNER JOIN [fakdetails_tbl] ON [fakdetails_tbl].[fakid] = [faktor_tbl].[id] LEFT JOIN [users_tbl] ON [fakdetails_tbl].[nowuser] = [users_tbl].[id] WHERE [fakdetails_tbl].[faktype] = 0 AND [users_tbl].[ulevel] = '1';");
		
		Par_GlobalData.runSQL("DROP VIEW Box4List_qry;");
		
		Par_GlobalData.runSQL("CREATE VIEW [Box4List_qry] AS SELECT DISTINCT [Persons_tbl].[name], [Persons_tbl].[callnumber], [Persons_tbl].[adress], [Persons_tbl].[mobile], [faktor_tbl].[fakdate], [faktor_tbl].[totalcost], [faktor_tbl].[naghd], [faktor_tbl].[nesiye], [faktor_tbl].[fdesc], [faktor_tbl].[sanadnum], [faktor_tbl].[preorderid], [Persons_tbl].[groupid], [faktor_tbl].[id], [fakdetails_tbl].[faktype], [fakdetails_tbl].[nowuser], [users_tbl].[name] AS [name1] FROM [faktor_tbl] INNER JOIN [Persons_tbl] ON [fakdetails_tbl].[personid] = [Persons_tbl].[id] INNER JOIN [fakdetails_tbl] ON [fakdetails_tbl].[fakid] = [faktor_tbl].[id] LEFT JOIN [users_tbl] ON [fakdetails_tbl].[nowuser] = [users_tbl].[id] WHERE [fakdetails_tbl].[faktype] != 10 AND [fakdetails_tbl].[faktype] != 6 AND [fakdetails_tbl].[faktype] != 5 AND [fakdetails_tbl].[faktype] != 7 AND [fakdetails_tbl].[faktype] != 8 AND [fakdetails_tbl].[faktype] != 0 AND [faktor_tbl].[faktype] != 6 GROUP BY [faktor_tbl].[id];");
		
		Par_GlobalData.runSQL("DROP VIEW Box6List_qry;");
		
		// Box6List_qry here groups only by invoice id. It has neither the takhsisdate nor the
		// assignment_id columns that Tover43 and Tover46 add.
		Par_GlobalData.runSQL("CREATE VIEW [Box6List_qry] AS SELECT DISTINCT [Persons_tbl].[name], [Persons_tbl].[callnumber], [Persons_tbl].[adress], [Persons_tbl].[mobile], [faktor_tbl].[fakdate],[faktor_tbl].[totalcost], [faktor_tbl].[naghd], [faktor_tbl].[nesiye], [faktor_tbl].[fdesc], [faktor_tbl].[sanadnum], [faktor_tbl].[preorderid], [Persons_tbl].[groupid], [faktor_tbl].[id], [fakdetails_tbl].[faktype], [fakdetails_tbl].[storeid], [fakdetails_tbl].[storenumber], [Stores_tbl].[storename], [fakdetails_tbl].[nowuser], [users_tbl].[name] AS [name1] FROM [faktor_tbl] INNER JOIN [Persons_tbl] ON [fakdetails_tbl].[personid] = [Persons_tbl].[id] INNER JOIN [fakdetails_tbl] ON [fakdetails_tbl].[fakid] = [faktor_tbl].[id] LEFT JOIN [Stores_tbl] ON [fakdetails_tbl].[storeid] = [Stores_tbl].[id] INNER JOIN [users_tbl] ON [fakdetails_tbl].[nowuser] = [users_tbl].[id] WHERE [fakdetails_tbl].[faktype] = 5 GROUP BY [faktor_tbl].[id];");
		
		Par_GlobalData.runSQL("DROP VIEW Box7List_qry;");
		
		Par_GlobalData.runSQL("CREATE VIEW [Box7List_qry] AS SELECT DISTINCT [Persons_tbl].[name], [Persons_tbl].[callnumber], [Persons_tbl].[adress], [Persons_tbl].[mobile], [faktor_tbl].[fakdate],[faktor_tbl].[totalcost], [faktor_tbl].[naghd], [faktor_tbl].[nesiye], [faktor_tbl].[fdesc], [faktor_tbl].[sanadnum], [faktor_tbl].[preorderid], [Persons_tbl].[groupid], [faktor_tbl].[id], [fakdetails_tbl].[faktype], [fakdetails_tbl].[storeid], [fakdetails_tbl].[storenumber], [Stores_tbl].[storename], [fakdetails_tbl].[nowuser], [users_tbl].[name] AS [name1] FROM [faktor_tbl] INNER JOIN [Persons_tbl] ON [fakdetails_tbl].[personid] = [Persons_tbl].[id] INNER JOIN [fakdetails_tbl] ON [fakdetails_tbl].[fakid] = [faktor_tbl].[id] LEFT JOIN [Stores_tbl] ON [fakdetails_tbl].[storeid] = [Stores_tbl].[id] LEFT JOIN [users_tbl] ON [fakdetails_tbl].[nowuser] = [users_tbl].[id] WHERE [fakdetails_tbl].[faktype] = 6 GROUP BY [faktor_tbl].[id];");
		
		Par_GlobalData.runSQL("DROP VIEW finishedorders_qry;");
		
		// Unlike the Tover30 form, the join to users_tbl is a LEFT JOIN, and invoices whose own
		// faktype is 6 are excluded.
		Par_GlobalData.runSQL("CREATE VIEW [finishedorders_qry] AS SELECT [Persons_tbl].[name], [Persons_tbl].[callnumber], [Persons_tbl].[adress], [Persons_tbl].[mobile], [faktor_tbl].[fakdate], [faktor_tbl].[totalcost], [faktor_tbl].[naghd], [faktor_tbl].[nesiye], [faktor_tbl].[fdesc], [faktor_tbl].[sanadnum], [faktor_tbl].[preorderid], [Persons_tbl].[groupid], [faktor_tbl].[id], [fakdetails_tbl].[nowuser], [users_tbl].[name] AS [name1] FROM [CountAllorders_qry] INNER JOIN [CountFinalorders_qry] ON [CountAllorders_qry].[fakid] = [CountFinalorders_qry].[fakid] AND [CountAllorders_qry].[fcount] = [CountFinalorders_qry].[fcount] INNER JOIN [faktor_tbl] ON [CountFinalorders_qry].[fakid] = [faktor_tbl].[id] INNER JOIN [Persons_tbl] ON [fakdetails_tbl].[personid] = [Persons_tbl].[id] INNER JOIN [fakdetails_tbl] ON [fakdetails_tbl].[fakid] = [faktor_tbl].[id] LEFT JOIN [users_tbl] ON [users_tbl].[id] = [fakdetails_tbl].[nowuser] WHERE [faktor_tbl].[faktype] != 6 GROUP BY [faktor_tbl].[id];");
		
		Par_GlobalData.SetDatabaseVesion("36");
		
		
	
}
	/**
	 * Adds a 200-character detailulevel text column to users_tbl, beside the existing ulevel and
	 * ulevelname columns.
	 */
	public static void Tover33(){
		 Par_GlobalData.runSQL("ALTER TABLE [users_tbl] ADD [detailulevel] [CHAR(200)];");
		 Par_GlobalData.SetDatabaseVesion("33");
		
	}
	/**
	 * Adds size fields (height and width as DOUBLE) and a ctype integer to invoice lines, then
	 * creates faktorcontacts, which holds send attempts linked to an invoice.
	 */
	public static void Tover31(){
		 Par_GlobalData.runSQL("ALTER TABLE [fakdetails_tbl] ADD [height] DOUBLE;");
		 Par_GlobalData.runSQL("ALTER TABLE [fakdetails_tbl] ADD [width] DOUBLE;");
		 Par_GlobalData.runSQL("ALTER TABLE [fakdetails_tbl] ADD [ctype] INT;");
		 
		 // Each contact row has a text id as primary key, the invoice id, integer sendingtype,
		 // state, result and issend codes, a description, a bigint date, time as text, and an
		 // ispreorder integer.
		 Par_GlobalData.runSQL("CREATE TABLE [faktorcontacts] ( [id] [CHAR(20)], [fakid] [CHAR(20)], [sendingtype] INTEGER, [state] INTEGER, [result] INTEGER, [desc] TEXT, [issend] INTEGER, [date] BIGINT, [time] [CHAR(40)], [ispreorder] INTEGER, CONSTRAINT [sqlite_autoindex_faktorcontacts_1] PRIMARY KEY ([id]));");
		 
		Par_GlobalData.SetDatabaseVesion("32");
		
	}
	/**
	 * Creates the list views for the first time, with no DROP before them, and then adds return,
	 * driver and send-date columns to invoices and their lines. Here every view joins Persons_tbl
	 * through faktor_tbl.PersonId.
	 */
	public static void Tover30(){
		// Box3List_qry uses an INNER JOIN to users_tbl and also reads storename through a LEFT
		// JOIN to Stores_tbl.
		Par_GlobalData.runSQL("CREATE VIEW [Box3List_qry] AS SELECT DISTINCT [Persons_tbl].[name], [Persons_tbl].[callnumber], [Persons_tbl].[adress], [Persons_tbl].[mobile], [faktor_tbl].[fakdate],[faktor_tbl].[totalcost], [faktor_tbl].[naghd], [faktor_tbl].[nesiye], [faktor_tbl].[fdesc], [faktor_tbl].[sanadnum], [faktor_tbl].[preorderid], [Persons_tbl].[groupid], [faktor_tbl].[id], [fakdetails_tbl].[faktype], [fakdetails_tbl].[storeid], [fakdetails_tbl].[storenumber], [Stores_tbl].[storename], [fakdetails_tbl].[nowuser], [users_tbl].[name] AS [name1], [users_tbl].[ulevel] FROM [faktor_tbl] INNER JOIN [Persons_tbl] ON [faktor_tbl].[PersonId] = [Persons_tbl].[id] INNER JOIN [fakdetails_tbl] ON [fakdetails_tbl].[fakid] = [faktor_tbl].[id] LEFT JOIN [Stores_tbl] ON [fakdetails_tbl].[storeid] = [Stores_tbl].[id] INNER JOIN [users_tbl] ON [fakdetails_tbl].[nowuser] = [users_tbl].[id] WHERE [fakdetails_tbl].[faktype] = 0 AND [users_tbl].[ulevel] = '1';");
		
		Par_GlobalData.runSQL("CREATE VIEW [Box4List_qry] AS SELECT DISTINCT [Persons_tbl].[name], [Persons_tbl].[callnumber], [Persons_tbl].[adress], [Persons_tbl].[mobile], [faktor_tbl].[fakdate],[faktor_tbl].[totalcost], [faktor_tbl].[naghd], [faktor_tbl].[nesiye], [faktor_tbl].[fdesc], [faktor_tbl].[sanadnum], [faktor_tbl].[preorderid], [Persons_tbl].[groupid], [faktor_tbl].[id], [fakdetails_tbl].[faktype], [fakdetails_tbl].[nowuser], [users_tbl].[name] AS [name1] FROM [faktor_tbl] INNER JOIN [Persons_tbl] ON [faktor_tbl].[PersonId] = [Persons_tbl].[id] INNER JOIN [fakdetails_tbl] ON [fakdetails_tbl].[fakid] = [faktor_tbl].[id] INNER JOIN [users_tbl] ON [fakdetails_tbl].[nowuser] = [users_tbl].[id] WHERE [fakdetails_tbl].[faktype] != 10 AND [fakdetails_tbl].[faktype] != 6 AND [fakdetails_tbl].[faktype] != 5 AND [fakdetails_tbl].[faktype] != 7 AND [fakdetails_tbl].[faktype] != 8 AND [fakdetails_tbl].[faktype] != 0 GROUP BY [faktor_tbl].[id];");
       
		Par_GlobalData.runSQL("CREATE VIEW [Box6List_qry] AS SELECT DISTINCT [Persons_tbl].[name], [Persons_tbl].[callnumber], [Persons_tbl].[adress], [Persons_tbl].[mobile], [faktor_tbl].[fakdate],[faktor_tbl].[totalcost], [faktor_tbl].[naghd], [faktor_tbl].[nesiye], [faktor_tbl].[fdesc], [faktor_tbl].[sanadnum], [faktor_tbl].[preorderid], [Persons_tbl].[groupid], [faktor_tbl].[id], [fakdetails_tbl].[faktype], [fakdetails_tbl].[storeid], [fakdetails_tbl].[storenumber], [Stores_tbl].[storename], [fakdetails_tbl].[nowuser], [users_tbl].[name] AS [name1] FROM [faktor_tbl] INNER JOIN [Persons_tbl] ON [faktor_tbl].[PersonId] = [Persons_tbl].[id] INNER JOIN [fakdetails_tbl] ON [fakdetails_tbl].[fakid] = [faktor_tbl].[id] LEFT JOIN [Stores_tbl] ON [fakdetails_tbl].[storeid] = [Stores_tbl].[id] INNER JOIN [users_tbl] ON [fakdetails_tbl].[nowuser] = [users_tbl].[id] WHERE [fakdetails_tbl].[faktype] = 5 GROUP BY [faktor_tbl].[id];");
       
		Par_GlobalData.runSQL("CREATE VIEW [Box7List_qry] AS SELECT DISTINCT [Persons_tbl].[name], [Persons_tbl].[callnumber], [Persons_tbl].[adress], [Persons_tbl].[mobile], [faktor_tbl].[fakdate],[faktor_tbl].[totalcost], [faktor_tbl].[naghd], [faktor_tbl].[nesiye], [faktor_tbl].[fdesc], [faktor_tbl].[sanadnum], [faktor_tbl].[preorderid], [Persons_tbl].[groupid], [faktor_tbl].[id], [fakdetails_tbl].[faktype], [fakdetails_tbl].[storeid], [fakdetails_tbl].[storenumber], [Stores_tbl].[storename], [fakdetails_tbl].[nowuser], [users_tbl].[name] AS [name1] FROM [faktor_tbl] INNER JOIN [Persons_tbl] ON [faktor_tbl].[PersonId] = [Persons_tbl].[id] INNER JOIN [fakdetails_tbl] ON [fakdetails_tbl].[fakid] = [faktor_tbl].[id] LEFT JOIN [Stores_tbl] ON [fakdetails_tbl].[storeid] = [Stores_tbl].[id] LEFT JOIN [users_tbl] ON [fakdetails_tbl].[nowuser] = [users_tbl].[id] WHERE [fakdetails_tbl].[faktype] = 6 GROUP BY [faktor_tbl].[id];");
       
		
		// Counts every line per invoice, whatever the item type. Tover43 later narrows this to
		// type-0 items.
		Par_GlobalData.runSQL("CREATE VIEW [CountAllorders_qry] AS SELECT [fakdetails_tbl].[fakid], Count([fakdetails_tbl].[faktype]) AS [fcount] FROM [fakdetails_tbl] GROUP BY [fakdetails_tbl].[fakid];");
        
		// The columns are listed in the opposite order to CountAllorders_qry. finishedorders_qry
		// joins them by the names fakid and fcount, so the order does not matter.
		Par_GlobalData.runSQL("CREATE VIEW [CountFinalorders_qry] AS SELECT Count([fakdetails_tbl].[faktype]) as fcount, [fakdetails_tbl].[fakid] FROM [fakdetails_tbl] WHERE [fakdetails_tbl].[faktype] = 10 GROUP BY [fakdetails_tbl].[fakid];");
        
		// Must be created after both count views, because it selects from them. The INNER JOIN to
		// users_tbl drops invoices whose lines have no matching current user.
		Par_GlobalData.runSQL("CREATE VIEW [finishedorders_qry] AS SELECT [Persons_tbl].[name], [Persons_tbl].[callnumber], [Persons_tbl].[adress], [Persons_tbl].[mobile], [faktor_tbl].[fakdate],[faktor_tbl].[totalcost], [faktor_tbl].[naghd], [faktor_tbl].[nesiye], [faktor_tbl].[fdesc], [faktor_tbl].[sanadnum], [faktor_tbl].[preorderid], [Persons_tbl].[groupid], [faktor_tbl].[id], [fakdetails_tbl].[nowuser], [users_tbl].[name] AS [name1] FROM [CountAllorders_qry] INNER JOIN [CountFinalorders_qry] ON [CountAllorders_qry].[fakid] = [CountFinalorders_qry].[fakid] AND [CountAllorders_qry].[fcount] = [CountFinalorders_qry].[fcount] INNER JOIN [faktor_tbl] ON [CountFinalorders_qry].[fakid] = [faktor_tbl].[id] INNER JOIN [Persons_tbl] ON [faktor_tbl].[PersonId] = [Persons_tbl].[id] INNER JOIN [fakdetails_tbl] ON [fakdetails_tbl].[fakid] = [faktor_tbl].[id] INNER JOIN [users_tbl] ON [users_tbl].[id] = [fakdetails_tbl].[nowuser] GROUP BY [faktor_tbl].[id];");
        
		 Par_GlobalData.runSQL("ALTER TABLE [faktor_tbl] ADD [isbargashti] int;");
		  
		 Par_GlobalData.runSQL("ALTER TABLE [faktor_tbl] ADD [driverid] [CHAR(20)];");
		  
		 Par_GlobalData.runSQL("ALTER TABLE [faktor_tbl] ADD [senddate] bigint;");
		  
		 Par_GlobalData.runSQL("ALTER TABLE [fakdetails_tbl] ADD [driverid] [CHAR(20)];");
		  
		 Par_GlobalData.runSQL("ALTER TABLE [fakdetails_tbl] ADD [isbargashti] int;");
		 
		 Par_GlobalData.SetDatabaseVesion("30");
		
	}
/**
 * Creates the carpetstates lookup table and fills it with eleven rows, type 0 through 10. Each row
 * gets a display name, inserted one statement at a time in ascending type order.
 */
public static void Tover27(){
	
	 Par_GlobalData.runSQL("CREATE TABLE [carpetstates] ([type] INT, [name] [CHAR(200)]);");
	 Par_GlobalData.runSQL("INSERT INTO carpetstates (type, name) VALUES ( 0, 'دریافت از مشتری');");
	 Par_GlobalData.runSQL("INSERT INTO carpetstates (type, name) VALUES ( 1, 'دریافت از راننده');");
	 Par_GlobalData.runSQL("INSERT INTO carpetstates (type, name) VALUES ( 2, 'تحویل به شستشو');");
	 Par_GlobalData.runSQL("INSERT INTO carpetstates (type, name) VALUES ( 3, 'تحویل به خشکن');");
	 Par_GlobalData.runSQL("INSERT INTO carpetstates (type, name) VALUES ( 4, 'تحویل به رفوگری');");
	 Par_GlobalData.runSQL("INSERT INTO carpetstates (type, name) VALUES ( 5, 'تحویل به راننده');");
	 Par_GlobalData.runSQL("INSERT INTO carpetstates (type, name) VALUES ( 6, 'تحویل به مشتری');");
	 Par_GlobalData.runSQL("INSERT INTO carpetstates (type, name) VALUES ( 7, 'برگشتی');");
	 Par_GlobalData.runSQL("INSERT INTO carpetstates (type, name) VALUES ( 8, 'عدم رضایت از شستشو');");
	 Par_GlobalData.runSQL("INSERT INTO carpetstates (type, name) VALUES ( 9, 'تحویل به بسته بندی');");
	 Par_GlobalData.runSQL("INSERT INTO carpetstates (type, name) VALUES ( 10, 'تحویل به انبار');");
	 
	 Par_GlobalData.SetDatabaseVesion("27");
		
		
		}
	
	/**
	 * Creates driver_transactions with a text id as primary key, the driver id, a bigint date, a
	 * time and a bigint price. Tover46 later adds assignment_id to this table.
	 */
	public static void Tover26(){
		 Par_GlobalData.runSQL("CREATE TABLE [driver_transactions] (  [id] [CHAR(20)],   [driver_id] [CHAR(20)],   [date] BIGINT,   [time] TIME,   [price] BIGINT, PRIMARY KEY ([id]));");
		 
		 
		 Par_GlobalData.SetDatabaseVesion("26");
		
		
		}
	
	/**
	 * Creates tracking_tbl, one row per barcode scan, with a user id, a bigint date, a time and a
	 * status stored as text.
	 */
	public static void Tover25(){
		 Par_GlobalData.runSQL("CREATE TABLE [tracking_tbl] ([id] [CHAR(20)], [barcode] [CHAR(30)], [uid] [CHAR(20)], [date] BIGINT, [status] [CHAR(20)], [time] TIME);");
		 Par_GlobalData.SetDatabaseVesion("25");
		
	}
	
	/**
	 * Registers faktor_tbl.fdesc in TablesProp_Tbl, adds that column and adds IsComposit to
	 * transactions. This step records no version.
	 */
	public static void Tover3()
	{
		
		// Metadata row 33 ties the fakid field of kalatransaction_tbl to faktor_tbl, storing id as
		// the value and showing fdesc as the text.
		Par_GlobalData.runSQL("INSERT INTO [TablesProp_Tbl]( [id], [tbname], [tbfname], [ft1], [ft2], [fType], [islist], [fontcolor], [fontsize], [isstatic], [islookup], [tablename], [filedvalue], [fieldtext], [nullable], [isadd], [cid], [uid]) VALUES( 33, 'kalatransaction_tbl', 'fakid', 'توضیحات', '', 2, 1, '', 14, 1, 1, 'faktor_tbl', 'id', 'fdesc', 1, 0, 0, 0);");
		Par_GlobalData.runSQL("ALTER TABLE [faktor_tbl] ADD [fdesc] TEXT;");
		Par_GlobalData.runSQL("ALTER TABLE [kalatransaction_tbl] ADD [IsComposit] TINYINT;");
	}
	/**
	 * Adds two bigint balance columns to Persons_tbl. Like Tover3 and Tover5, this step stores no
	 * database version.
	 */
	public static void Tover4(){
		Par_GlobalData.runSQL("ALTER TABLE [Persons_tbl] ADD [bedehakar] BIGINT;");
		Par_GlobalData.runSQL("ALTER TABLE [Persons_tbl] ADD [bestankar] BIGINT;");
		
		
		
	}
	/**
	 * Runs the 5.tdb asset script through RuntdbFile before any ALTER. It then adds check,
	 * document-number and period-end columns and registers four checks_tbl fields as
	 * TablesProp_Tbl rows 34 to 37. Of those, only bankid is a lookup, into banks_tbl by id and
	 * shown by bankname.
	 */
	public static void Tover5(Activity act){
		Par_GlobalData.RuntdbFile("5.tdb",act);
		Par_GlobalData.runSQL("ALTER TABLE [checks_tbl] ADD [vosooltype] INT;");
		Par_GlobalData.runSQL("ALTER TABLE [faktor_tbl] ADD [sanadnum] [CHAR(20)];");
		Par_GlobalData.runSQL("ALTER TABLE [daftarRooznameh_tbl] ADD [movaghat] [CHAR(2)];");
		Par_GlobalData.runSQL("ALTER TABLE [Options_tbl] ADD [isenddore] [CHAR(20)];");
		Par_GlobalData.runSQL("ALTER TABLE [checks_tbl] ADD [checknum] [CHAR(20)];");
		Par_GlobalData.runSQL("INSERT INTO [TablesProp_Tbl]( [id], [tbname], [tbfname], [ft1], [ft2], [fType], [islist], [fontcolor], [fontsize], [isstatic], [islookup], [tablename], [filedvalue], [fieldtext], [nullable], [isadd], [cid], [uid]) VALUES( 34, 'checks_tbl', 'checknum', 'شماره چك', '', 1, 1, '', 14, 1, 0, '', '', '', 1, 0, 0, 0);");
		Par_GlobalData.runSQL("INSERT INTO [TablesProp_Tbl]( [id], [tbname], [tbfname], [ft1], [ft2], [fType], [islist], [fontcolor], [fontsize], [isstatic], [islookup], [tablename], [filedvalue], [fieldtext], [nullable], [isadd], [cid], [uid]) VALUES( 35, 'checks_tbl', 'checkdate', 'تاريخ چك', '', 3, 1, '', 14, 1, 0, '', '', '', 1, 0, 0, 0);");
		Par_GlobalData.runSQL("INSERT INTO [TablesProp_Tbl]( [id], [tbname], [tbfname], [ft1], [ft2], [fType], [islist], [fontcolor], [fontsize], [isstatic], [islookup], [tablename], [filedvalue], [fieldtext], [nullable], [isadd], [cid], [uid]) VALUES( 36, 'checks_tbl', 'bankid', 'نام بانك', '', 2, 1, '', 14, 1, 0, 'banks_tbl', 'id', 'bankname', 1, 0, 0, 0);");
		Par_GlobalData.runSQL("INSERT INTO [TablesProp_Tbl]( [id], [tbname], [tbfname], [ft1], [ft2], [fType], [islist], [fontcolor], [fontsize], [isstatic], [islookup], [tablename], [filedvalue], [fieldtext], [nullable], [isadd], [cid], [uid]) VALUES( 37, 'checks_tbl', 'checkcost', 'مبلغ چك', '', 4, 1, '', 14, 1, 0, '', '', '', 1, 0, 0, 0);");
		
		
	}
	
	/**
	 * Adds an opening count column to kala_tbl and registers it as metadata row 45. It adds card
	 * payment fields to invoices and creates fakdetail, which has an id plus twelve 800-character
	 * text fields, f1 to f12.
	 */
	public static void Tover8(Activity act){
		Par_GlobalData.runSQL("ALTER TABLE [kala_tbl] ADD [fcount] DOUBLE;");
		Par_GlobalData.runSQL("INSERT INTO [TablesProp_Tbl]( [id], [tbname], [tbfname], [ft1], [ft2], [fType], [islist], [fontcolor], [fontsize], [isstatic], [islookup], [tablename], [filedvalue], [fieldtext], [nullable], [isadd], [cid], [uid]) VALUES( 45, 'kala_tbl', 'fcount', 'موجودی اول دوره', '', 1, 1, '', 14, 1, 0, '', '', '', 1, 0, 0, 0);");
		Par_GlobalData.runSQL("ALTER TABLE [faktor_tbl] ADD [cardprice] BIGINT;");
		Par_GlobalData.runSQL("ALTER TABLE [faktor_tbl] ADD [cardbank] [CHAR(20)];");
		Par_GlobalData.runSQL("CREATE TABLE [fakdetail] ( [id] [CHAR(20)], [f1] [CHAR(800)], [f2] [CHAR(800)], [f3] [CHAR(800)], [f4] [CHAR(800)], [f5] [CHAR(800)], [f6] [CHAR(800)], [f7] [CHAR(800)], [f8] [CHAR(800)], [f9] [CHAR(800)], [f10] [CHAR(800)], [f11] [CHAR(800)], [f12] [CHAR(800)]);");
		Par_GlobalData.SetDatabaseVesion("8");
		// Has to run after the ALTER above, because makeFcount writes the new fcount column for
		// every item.
		makeFcount();
	}
	/**
	 * The sanadnumber column must exist before setchecks, because the statements that setchecks
	 * rebuilds assign it. Doaverage then recomputes buy averages, and only after both does the
	 * version become 9.
	 */
	public static void Tover9(Activity act){
		Par_GlobalData.runSQL("ALTER TABLE [checks_tbl] ADD [sanadnumber] [CHAR(20)];");
		setchecks();
		Doaverage();
		Par_GlobalData.SetDatabaseVesion("9");
	}
	/**
	 * Sets each item's count to its stock total from transactions plus its opening fcount. For
	 * example, a total of "12" and an fcount of "3" give "15.0". An empty or non-numeric fcount or
	 * total throws NumberFormatException, which ends the loop before the version is recorded.
	 */
	public static void Tover11(Activity act){
		
		DataTable dt=Par_GlobalData.LoadTable("kala_tbl",true);
		for(int i=0;i<dt.getCount();i++)
		{
			// The stock total is read from the total field of the object GetMojoodiFromTranscation
			// returns, over the range passed as "0" to "99999999".
			String NewVal=Par_GlobalData.GetMojoodiFromTranscation(dt.GetRecValue("id",i), "0", "99999999").total;
			NewVal=String.valueOf(Double.parseDouble(NewVal)+Double.parseDouble(dt.GetRecValue("fcount",i)));
			Vector<InstDbItem> vc =new Vector<InstDbItem>();
			InstDbItem ins=new InstDbItem();
			ins.FieldName="count";
			ins.FieldValue=NewVal;
			vc.add(ins);
			// Updates only the row whose id matches, with the id quoted as text.
			Par_GlobalData.UpdateData(vc, "kala_tbl", " [id]='"+dt.GetRecValue("id",i)+"'");
		}
		Par_GlobalData.SetDatabaseVesion("11");
		
	}
	/**
	 * Removes stock transactions that belong to faktype 5 invoices. On a standalone database it
	 * clears storeSQL_tbl and compacts the file. It then creates store, store-stock and unit
	 * tables and adds a unit id to invoice lines.
	 */
	public static void Tover12(Activity act){
		DataTable dt=Par_GlobalData.LoadTable("faktor_tbl",true);
		
			// isNumber marks the criterion value 5 as numeric, so the filter keeps only invoices
			// whose faktype matches 5.
			Criteria ct=new Criteria();
			ct.FieldName="faktype";
			ct.Value="5";
			ct.isNumber=true;
			ct.type=CriteriaType.same;
			dt=dt.GetFilter(ct);
		
		for(int i=0;i<dt.getCount();i++)
		{
			// Deletes every transaction whose fakid equals the invoice id, one invoice at a time.
			Par_GlobalData.DelRec("kalatransaction_tbl","fakid='"+dt.GetRecValue("id",i)+"'",false);
			
		}
		// Only when not networked: storeSQL_tbl is emptied, and VACUUM then rebuilds the file to
		// reclaim the space the deletes freed.
		if(!GlobalParmeters.Isnetwork()){
		Par_GlobalData.runSQL("DELETE FROM storeSQL_tbl");
		Par_GlobalData.runSQL("VACUUM");
		}
		
		Par_GlobalData.runSQL("CREATE TABLE [Stores_tbl] ([id] [CHAR(20)], [storename] [CHAR(100)], [phone] [CHAR(100)], [adress] [CHAR(300)], [f1] [CHAR(100)], [f2] [CHAR(100)], [f3] [CHAR(100)], [f4] [CHAR(100)]);");
		Par_GlobalData.runSQL("CREATE TABLE [storekalas_tbl] ([id] [CHAR(20)], [kalaid] [CHAR(20)], [storeid] [CHAR(20)], [fcount] DOUBLE, [count] DOUBLE, [max] DOUBLE, [min] DOUBLE);");
		Par_GlobalData.runSQL("CREATE TABLE [vaheds_tbl] ([id] [CHAR(10)], [name] [CHAR(50)], [count] DOUBLE, [desc] [CHAR(200)]);");
		
		Par_GlobalData.runSQL("ALTER TABLE [fakdetails_tbl] ADD [vahedid] [CHAR(20)];");
		Par_GlobalData.SetDatabaseVesion("12");
	}
	/**
	 * Adds storeid to both transactions and invoice lines, so stock movements and lines can name
	 * the store they belong to.
	 */
	public static void Tover14(){
		Par_GlobalData.runSQL("ALTER TABLE [kalatransaction_tbl] ADD [storeid] [CHAR(20)];");
		Par_GlobalData.runSQL("ALTER TABLE [fakdetails_tbl] ADD [storeid] [CHAR(20)];");
		Par_GlobalData.SetDatabaseVesion("14");
	}
	/**
	 * Adds accounting support. It creates detail-account, income-center and cost-center tables,
	 * adds center codes and names to journal rows, adds a salary column to persons and creates
	 * decrease_tbl. decrease_tbl holds description, type, amount, second type and sort order
	 * columns.
	 */
	public static void Tover16(){
		Par_GlobalData.runSQL("CREATE TABLE [daftar_tafzili] ([id] [CHAR(15)], [codem] [CHAR(10)], [codeT] [CHAR(15)], [ParentcodeT] [CHAR(15)], [name] TEXT, [type] [CHAR(5)]);");
		Par_GlobalData.runSQL("CREATE TABLE [markazdaramad_tbl] ([id] [CHAR(15)], [name] TEXT);");
		Par_GlobalData.runSQL("CREATE TABLE [markazhazineh_tbl] ([id] [CHAR(15)], [name] TEXT);");
		Par_GlobalData.runSQL("ALTER TABLE [daftarRooznameh_tbl] ADD [daramadcode] [CHAR(15)];");
		Par_GlobalData.runSQL("ALTER TABLE [daftarRooznameh_tbl] ADD [hazinecode] [CHAR(15)];");
		Par_GlobalData.runSQL("ALTER TABLE [daftarRooznameh_tbl] ADD [hazinename] TEXT;");
		Par_GlobalData.runSQL("ALTER TABLE [daftarRooznameh_tbl] ADD [daramadname] TEXT;");
		Par_GlobalData.runSQL("ALTER TABLE [Persons_tbl] ADD [hoghoogh] BIGINT;");
		Par_GlobalData.runSQL("CREATE TABLE [decrease_tbl] ([id] [CHAR(20)], [sharh] TEXT, [type] int, [amount] DOUBLE, [type2] INT,[sort] BIGINT);");
		Par_GlobalData.SetDatabaseVesion("16");
		
	}
	/**
	 * Adds national-id, postal, city and state fields to persons and tax columns to lines and
	 * invoices. It also adds the business name, address, codes, phone and email to Options_tbl.
	 */
	public static void Tover17(){
		
		Par_GlobalData.runSQL("ALTER TABLE [Persons_tbl] ADD [codemelli] [CHAR(15)];");
		Par_GlobalData.runSQL("ALTER TABLE [Persons_tbl] ADD [postalcode] [CHAR(15)];");
		Par_GlobalData.runSQL("ALTER TABLE [Persons_tbl] ADD [city] [CHAR(30)];");
		Par_GlobalData.runSQL("ALTER TABLE [Persons_tbl] ADD [state] [CHAR(30)];");
		Par_GlobalData.runSQL("ALTER TABLE [fakdetails_tbl] ADD [tax] BIGINT;");
		Par_GlobalData.runSQL("ALTER TABLE [faktor_tbl] ADD [tax] BIGINT;");
		Par_GlobalData.runSQL("ALTER TABLE [Options_tbl] ADD [name] [CHAR(50)];");
		Par_GlobalData.runSQL("ALTER TABLE [Options_tbl] ADD [address] TEXT;");
		Par_GlobalData.runSQL("ALTER TABLE [Options_tbl] ADD [codeegh] [CHAR(20)];");
		Par_GlobalData.runSQL("ALTER TABLE [Options_tbl] ADD [postalcode] [CHAR(20)];");
		Par_GlobalData.runSQL("ALTER TABLE [Options_tbl] ADD [mellicode] [CHAR(20)];");
		Par_GlobalData.runSQL("ALTER TABLE [Options_tbl] ADD [phone] [CHAR(20)];");
		Par_GlobalData.runSQL("ALTER TABLE [Options_tbl] ADD [email] [CHAR(20)];");
		Par_GlobalData.runSQL("ALTER TABLE [Options_tbl] ADD [email] [CHAR(20)];");
		Par_GlobalData.SetDatabaseVesion("17");
	}
	/**
	 * Creates person_decrease_tbl with decrease_tbl's columns plus a person id. It also creates
	 * loans, which has total, profit, installment counts and the part amount, and madepayrolls,
	 * which records a payroll's check, cash and bank split.
	 */
	public static void Tover18(){
		
		Par_GlobalData.runSQL("CREATE TABLE [person_decrease_tbl] ([id] [CHAR(20)],[pid] [CHAR(20)], [sharh] TEXT, [type] int, [amount] DOUBLE, [type2] INT,[sort] BIGINT);");
		Par_GlobalData.runSQL("CREATE TABLE [loans] ([id] [CHAR(30)], [totalamount] BIGINT,[pid] [CHAR(20)], [profit] DOUBLE, [totalcount] INT, [paidcount] INT, [partamount] DOUBLE,  [desc] TEXT);");
		Par_GlobalData.runSQL("CREATE TABLE [madepayrolls] ([id] [CHAR(20)], [pid] [CHAR(20)], [date] BIGINT, [check] DOUBLE, [naghd] DOUBLE, [bankid] [CHAR(20)], [bank] DOUBLE, [sharh] TEXT);");
		Par_GlobalData.SetDatabaseVesion("18");
	}
	/**
	 * Reassigns the fakid of checks whose leading eight characters, read as a number, are at or
	 * above the prefix of the next invoice id.
	 */
	public static void Tover19(){
		// The number before the uid is placed in the SQL unquoted.
		String aaa= Par_GlobalData.GetNextId("faktor_tbl","id").split("-")[0];
		// The prefix is the text before the first "-". For example, a next id of "5000-abc" gives
		// 5000, and a check with fakid "00006000xyz" reads as 6000, which is at least 5000, so its
		// fakid becomes '22'.
		Par_GlobalData.runSQL("UPDATE [checks_tbl] SET [fakid]='22' WHERE CAST(SubStr([checks_tbl].[fakid], 1, 8) as decimal) >= "+aaa);
		Par_GlobalData.SetDatabaseVesion("19");
	}
	
	/**
	 * Only compacts the database file with VACUUM, then records version 21.
	 */
	public static void Tover21(){
		
		Par_GlobalData.runSQL("VACUUM");
		Par_GlobalData.SetDatabaseVesion("21");
	}
	
	
	/**
	 * Fills the new kharjpid column of each check whose vosooltype is 2. It uses the journal row
	 * that has codeK 103 and the same sanadnumber, and takes part of that row's codeM.
	 */
	public static void Tover20(){
		Par_GlobalData.runSQL("ALTER TABLE [checks_tbl] ADD [kharjpid] [CHAR(20)];");
		DataTable chdt=Par_GlobalData.LoadTable("checks_tbl",true);
		Criteria ct=new Criteria();
		ct.FieldName="vosooltype";
		ct.Value="2";
		ct.type=CriteriaType.same;
		chdt=chdt.GetFilter(ct);
		for(int i=0;i<chdt.getCount();i++)
		{
			try
			{
			// The full journal table is loaded again for each check and then narrowed by the two
			// criteria below.
			DataTable roozdt=Par_GlobalData.LoadTable("daftarRooznameh_tbl",true);
			Vector<Criteria> Vecrooz=new Vector<Criteria>();
			Criteria roozct=new Criteria();
			roozct.FieldName="codeK";
			roozct.Value="103";
			roozct.type=CriteriaType.same;
			Vecrooz.add(roozct);
			Criteria roozct1=new Criteria();
			roozct1.FieldName="sanadnumber";
			roozct1.Value=chdt.GetRecValue("sanadnumber",i);
			roozct1.type=CriteriaType.same;
			Vecrooz.add(roozct1);
			// Both criteria must hold, so a row needs codeK 103 and a sanadnumber equal to the
			// check's.
			roozdt=roozdt.GetFilter(Vecrooz,"AND");
			InstDbItem chinst=new InstDbItem();
			chinst.FieldName="kharjpid";
			// substring(3,12) takes characters 3 through 11 of the first match's codeM. For
			// example, "ABC123456789Z" gives "123456789". A codeM shorter than 12 characters
			// throws StringIndexOutOfBoundsException.
			chinst.FieldValue=roozdt.GetRecValue("codeM",0).substring(3,12);
			Vector<InstDbItem> insvec=new Vector<InstDbItem>();
			insvec.add(chinst);
			Par_GlobalData.UpdateData(insvec, "checks_tbl", " [id]='"+chdt.GetRecValue("id",i)+"'");
			}
			catch(Exception e)
			{
				
			}
		}
		Par_GlobalData.SetDatabaseVesion("20");
	}
	/**
	 * Adds two more selling prices per item and creates the options table. options holds pairs of
	 * a title and a value, both as text.
	 */
	public static void Tover22(){
		Par_GlobalData.runSQL("ALTER TABLE [kala_tbl] ADD [sellcost2] BIGINT;");
		Par_GlobalData.runSQL("ALTER TABLE [kala_tbl] ADD [sellcost3] BIGINT;");
		Par_GlobalData.runSQL("CREATE TABLE [options] ([otitle] TEXT, [ovalue] TEXT);");
		Par_GlobalData.SetDatabaseVesion("22");
	}
	
	/**
	 * Creates personel_tbl with a text primary key. It then adds worker and service id columns to
	 * pre-orders, invoices and invoice lines.
	 */
	public static void Tover34(){
		Par_GlobalData.runSQL("CREATE TABLE [personel_tbl] (\n" + 
				"  [id] [CHAR(20)], \n" + 
				"  [name] [CHAR(100)], \n" + 
				"  [callnumber] TEXT, \n" + 
				"  [groupid] INT, \n" + 
				"  [mobile] [CHAR(20)], \n" + 
				"  [adress] [CHAR(300)], \n" + 
				"  CONSTRAINT [] PRIMARY KEY ([id]));\n");
		
		Par_GlobalData.runSQL("ALTER TABLE [pre_orders_tbl] ADD [kargarid] [CHAR(20)];");
		Par_GlobalData.runSQL("ALTER TABLE [pre_orders_tbl] ADD [serviceid] [CHAR(20)];");
		
		
		Par_GlobalData.runSQL("ALTER TABLE [faktor_tbl] ADD [kargarid] [CHAR(20)];");
		Par_GlobalData.runSQL("ALTER TABLE [faktor_tbl] ADD [serviceid] [CHAR(20)];");
		
		Par_GlobalData.runSQL("ALTER TABLE [fakdetails_tbl] ADD [kargarid] [CHAR(20)];");
		Par_GlobalData.runSQL("ALTER TABLE [fakdetails_tbl] ADD [serviceid] [CHAR(20)];");
		
		Par_GlobalData.SetDatabaseVesion("34");
	}
	
	/**
	 * Creates the service-cost table, which holds a cost for each pair of kid and gid. It adds
	 * group, member-code, discount and transport-cost columns to persons, then creates the
	 * duration, pre-order, user and person-group tables that later views join.
	 */
	public static void Tover24(){
		Par_GlobalData.runSQL("CREATE TABLE [khadamatcosts] ([id] [CHAR(30)], [kid] [CHAR(30)], [gid] [CHAR(30)], [cost] DOUBLE, CONSTRAINT [sqlite_autoindex_khadamatcosts_1] PRIMARY KEY ([id]));");
		// groupid is 20-character text, the same type as person_groups.id, which orderlist_view
		// later joins on.
		Par_GlobalData.runSQL("ALTER TABLE [Persons_tbl] ADD [groupid] [CHAR(20)];");
		Par_GlobalData.runSQL("ALTER TABLE [Persons_tbl] ADD [membercode] [CHAR(20)];");
		Par_GlobalData.runSQL("ALTER TABLE [Persons_tbl] ADD [gdiscount] DOUBLE;");
		Par_GlobalData.runSQL("ALTER TABLE [Persons_tbl] ADD [kerayehaml] DOUBLE;");
		Par_GlobalData.runSQL("CREATE TABLE [durations_tbl] ([id] [CHAR(20)], [title] [CHAR(200)]);");
		Par_GlobalData.runSQL("CREATE TABLE [pre_orders_tbl] ([id] [CHAR(20)], [pid] [CHAR(20)], [carpetcount] INTEGER, [getdate] BIGINT, [bazeyehozoor] [CHAR(20)], [tahviladress] TEXT, [daryaftadress] TEXT, [discount] DOUBLE, [hazinehaml] DOUBLE, [driverid] [CHAR(20)], [regdate] BIGINT, [regtime] TIME,CONSTRAINT [sqlite_autoindex_pre_orders_tbl_1] PRIMARY KEY ([id]));");
		Par_GlobalData.runSQL("CREATE TABLE [users_tbl] ([id] [CHAR(20)], [username] [CHAR(20)], [password] [CHAR(20)], [name] [CHAR(100)], [callnumber] [CHAR(50)], [ulevel] [CHAR(100)], [cardesc] TEXT, [mobilephone] [CHAR(20)], [ulevelname] [CHAR(100)], [appid] [CHAR(10)], CONSTRAINT [sqlite_autoindex_users_tbl_1] PRIMARY KEY ([id]));");
		Par_GlobalData.runSQL("CREATE TABLE [person_groups] ([id] [CHAR(20)], [groupname] [CHAR(200)], [discount] DOUBLE, [kerayehaml] DOUBLE,[desc] TEXT, CONSTRAINT [sqlite_autoindex_person_groups_1] PRIMARY KEY ([id]));");
		 Par_GlobalData.SetDatabaseVesion("24");
	}
	/**
	 * Adds a save type and a description to each stock transaction row.
	 */
	public static void Tover23(){
		Par_GlobalData.runSQL("ALTER TABLE [kalatransaction_tbl] ADD [savetype] INT;");
		Par_GlobalData.runSQL("ALTER TABLE [kalatransaction_tbl] ADD [desc] TEXT;");
		Par_GlobalData.SetDatabaseVesion("22");
	}
	
	/**
	 * Has an empty body, so it changes nothing and stores no version.
	 */
	public static void Tover13(Activity act){
		
		
	}
	/**
	 * Seeds the single fakdetail settings row, id '1', with three message templates read from the
	 * assets faksms.txt, paysms.txt and getsms.txt. Any existing value other than "0" is kept.
	 */
	public static void Tover10(Activity act){
		
		String smsfak=GlobalVar.ReadassetFileWithnewline("faksms.txt", act);
		String getsms=GlobalVar.ReadassetFileWithnewline("getsms.txt", act);
		String paysms=GlobalVar.ReadassetFileWithnewline("paysms.txt", act);
		DataTable dt=Par_GlobalData.LoadTable("fakdetail",true);
		// With no row yet, one is inserted. f1 takes the invoice template, f2 the payment template
		// and f3 the receipt template.
		if(dt.getCount()<1)
		{
			Vector<InstDbItem> Instdata=new Vector<InstDbItem>();
			InstDbItem ins1=new InstDbItem();
			ins1.FieldName="id";
			ins1.FieldValue="1";
			Instdata.add(ins1);
			ins1=new InstDbItem();
			ins1.FieldName="f1";
			ins1.FieldValue=smsfak;
			Instdata.add(ins1);
			ins1=new InstDbItem();
			ins1.FieldName="f2";
			ins1.FieldValue=paysms;
			Instdata.add(ins1);
			ins1=new InstDbItem();
			ins1.FieldName="f3";
			ins1.FieldValue=getsms;
			Instdata.add(ins1);
			// i runs from 4 to 12, which adds f4 to f12 as "0". Together with id, f1, f2 and f3,
			// that fills all thirteen columns Tover8 created.
			for(int i=4;i<13;i++)
			{
				InstDbItem ins=new InstDbItem();
				ins.FieldName="f"+String.valueOf(i).trim();
				ins.FieldValue="0";
				Instdata.add(ins);
			}
			Par_GlobalData.InsertData(Instdata, "fakdetail");
		}
		else
		{
			Vector<InstDbItem> Instdata=new Vector<InstDbItem>();
			// A field is replaced only if it is exactly "0" after trimming. For example, " 0 " is
			// overwritten, while a stored custom template stays as it is.
			if("0".equals(dt.GetRecValue("f1",0).trim()))
			{
				InstDbItem ins1=new InstDbItem();
				ins1.FieldName="f1";
				ins1.FieldValue=smsfak;
				Instdata.add(ins1);
			}
			if("0".equals(dt.GetRecValue("f2",0).trim()))
			{
				InstDbItem ins1=new InstDbItem();
				ins1.FieldName="f2";
				ins1.FieldValue=paysms;
				Instdata.add(ins1);
			}
			if("0".equals(dt.GetRecValue("f3",0).trim()))
			{
				InstDbItem ins1=new InstDbItem();
				ins1.FieldName="f3";
				ins1.FieldValue=getsms;
				Instdata.add(ins1);
			}
			
			// The update runs only if at least one of the three fields was still "0".
			if(Instdata.size()>0)
				Par_GlobalData.UpdateData(Instdata, "fakdetail", " [id]='1'");
			
		}
		Par_GlobalData.SetDatabaseVesion("10");
	}
	
	/**
	 * Recomputes buyAverage for items whose iscomposit text contains the character "0". The value
	 * comes from GetAverage(id).buyavg.
	 */
	public static void Doaverage(){
		
		DataTable dt=Par_GlobalData.LoadTable("kala_tbl",true);
		for(int i=0;i<dt.getCount();i++)
	{
		InstDbItem ins=new InstDbItem();
		Vector<InstDbItem> Vc=new Vector<InstDbItem>();
		if(dt.GetRecValue("iscomposit",i).contains("0"))
		{
			ins.FieldName="buyAverage";
			ins.FieldValue=Par_GlobalData.GetAverage(dt.GetRecValue("id",i)).buyavg;
			// A zero average is not written, so an item's existing buyAverage is kept. For
			// example, "0" leaves the row unchanged, while "1250.5" is saved. An empty or
			// non-numeric buyavg throws NumberFormatException.
			if(Double.parseDouble(ins.FieldValue.trim())!=0){
				Vc.add(ins);
				Par_GlobalData.UpdateData(Vc, "kala_tbl", " [id]='"+dt.GetRecValue("id",i)+"'");
			}
		}
	}
		
	}
	
	/**
	 * Scans stored SQL in storeSQL_tbl. Stored statements use "~" in place of single quotes. Each
	 * statement that contains both the marker word and 1040000 gives a document number, which is
	 * added to the statement in the next row before that statement runs again.
	 */
	public static void setchecks(){
		String sanadnum=new String();
		DataTable dt=Par_GlobalData.LoadTable("storeSQL_tbl", true);
		for(int i=0;i<dt.getCount();i++){
			if(dt.GetRecValue("sqlcode",i).contains("خرجی") && dt.GetRecValue("sqlcode",i).contains("1040000")){
				String temp[]=dt.GetRecValue("sqlcode",i).split("~");
				// Splits on "~" and takes the token two places after the first token containing
				// "-1". For example, "A~x-1~,~77~" splits into A, x-1, "," and 77, so sanadnum
				// becomes "77".
				for(int j=0;j<temp.length;j++){
					if(temp[j].contains("-1")){
						sanadnum=temp[j+2];
						break;
					}
				}
				// the statement stored right after the matching one gets the document number added
				String[] SplitedSt=dt.GetRecValue("sqlcode",i+1).replace("~1~", "~2~").split("WHERE");
					// The next row's "~1~" becomes "~2~", and the document number is spliced in
					// just before its WHERE. For example, "UPDATE [checks_tbl] SET
					// [vosooltype]=~1~ WHERE [id]=~9~" becomes "UPDATE [checks_tbl] SET
					// [vosooltype]='2',[sanadnumber]='77' WHERE [id]='9'". That row must contain a
					// WHERE, or reading SplitedSt[1] throws.
					Par_GlobalData.runSQL((SplitedSt[0]+",[sanadnumber]='"+sanadnum+"' WHERE "+SplitedSt[1].trim()).replace("~", "'"));
					
			}
		}
	
		
	}
	
	/**
	 * Sets each item's fcount to its count plus the net of its stock transactions. A faktype of 1
	 * subtracts the transaction's count, and every other faktype adds it. For example, a count of
	 * "10" with a faktype 1 row of 3 and a faktype 2 row of 5 gives 10 - 3 + 5 = "12.0".
	 */
	public static void makeFcount(){
		DataTable dt=Par_GlobalData.LoadTable("kala_tbl", true);
		for(int i=0;i<dt.getCount();i++){
			double sum=0;
			// The full transaction table is reloaded for each item and then filtered to rows with
			// that item's kalaid.
			DataTable dt2=Par_GlobalData.LoadTable("kalatransaction_tbl", true);
			Criteria ct=new Criteria();
			ct.FieldName="kalaid";
			ct.Value=dt.GetRecValue("id", i);
			ct.type=CriteriaType.same;
			dt2=dt2.GetFilter(ct);
			for(int j=0;j<dt2.getCount();j++){
				// faktype is parsed as an int, so a blank or decimal value throws
				// NumberFormatException and stops the whole pass.
				int temp=Integer.parseInt(dt2.GetRecValue("faktype", j));
				if(temp==1){
					sum=sum-Double.parseDouble(dt2.GetRecValue("count", j));
				}
				else{
					sum=sum+Double.parseDouble(dt2.GetRecValue("count", j));
				}
			}
			String Fcount;
			// An empty count is taken as zero, so the stored value is just the transaction net.
			// For example, a net of -2 gives "-2.0".
			if(!dt.GetRecValue("count", i).trim().isEmpty()){
				 Fcount=String.valueOf((Double.parseDouble(dt.GetRecValue("count", i))+sum));
			}else{
				 Fcount=String.valueOf((0+sum));
			}
			Vector<InstDbItem> vc=new Vector<InstDbItem>();
			InstDbItem itm=new InstDbItem();
			itm.FieldName="fcount";
			itm.FieldValue=Fcount;
			vc.add(itm);
			Par_GlobalData.UpdateData(vc, "kala_tbl", " [id]='"+dt.GetRecValue("id", i)+"'");
		}
	}

	
}
