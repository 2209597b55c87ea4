-- Build (remove the old file first): sqlite3 src/main/assets/parmin.db < src/main/db/parmin.sql
.bail on
-- The bundled company database at version 7, so that Splash.Dodatabase leaves isenddore "0" (a new
-- shop enters its opening period) and runs VersionDo.Tover8 ... Tover48 on it. It holds the tables
-- the code reads and writes that VersionDo does not create, with the columns and TablesProp_Tbl rows
-- of Tover3, Tover4 and Tover5 (whose 5.tdb rows are in the charts below) and without the columns
-- the later steps add by ALTER TABLE. Exceptions, kept here because nothing in the tree provides
-- them otherwise: fakdetail (row id 1 with print header and footer;
-- Tover8's CREATE then fails harmlessly, Tover10 fills the SMS texts still at "0"), and
-- pre_orders_tbl (its [state] column is read and written but created nowhere; Tover24's CREATE
-- then fails harmlessly and the later steps add their columns).
PRAGMA encoding = 'UTF-8';
BEGIN TRANSACTION;

-- Settings row read by GetDatabaseVer/SetDatabaseVesion (id '1').
CREATE TABLE [Options_tbl] ([id] [CHAR(20)], [databaseversion] [CHAR(20)], [isenddore] [CHAR(20)]);
INSERT INTO [Options_tbl] ([id], [databaseversion], [isenddore]) VALUES ('1', '7', '0');

-- Grid and list columns (MygridView.LoadDataTable, Par_Listdata, par_faktor). fType: 1 text,
-- 2 lookup (tablename/filedvalue/fieldtext), 3 date, 4 currency. Id 45 is inserted by VersionDo. The id is numeric so that id order is numeric.
CREATE TABLE [TablesProp_Tbl] ([id] INTEGER, [tbname] [CHAR(50)], [tbfname] [CHAR(50)], [ft1] [CHAR(100)], [ft2] [CHAR(100)], [fType] INT DEFAULT 1, [islist] INT DEFAULT 0, [fontcolor] [CHAR(50)] DEFAULT '', [fontsize] INT DEFAULT 14, [isstatic] INT DEFAULT 1, [islookup] INT DEFAULT 0, [tablename] [CHAR(50)] DEFAULT '', [filedvalue] [CHAR(50)] DEFAULT '', [fieldtext] [CHAR(50)] DEFAULT '', [nullable] INT DEFAULT 1, [isadd] INT DEFAULT 0, [cid] [CHAR(20)] DEFAULT '0', [uid] [CHAR(20)] DEFAULT '0');
INSERT INTO [TablesProp_Tbl] ([id], [tbname], [tbfname], [ft1], [ft2], [fType], [islist], [fontcolor], [fontsize], [isstatic], [islookup], [tablename], [filedvalue], [fieldtext], [nullable], [isadd], [cid], [uid]) VALUES
 (1, 'Persons_tbl', 'name', 'نام شخص', '', 1, 1, '', 14, 1, 0, '', '', '', 1, 0, 0, 0),
 (2, 'Persons_tbl', 'callnumber', 'شماره تماس', '', 1, 1, '', 14, 1, 0, '', '', '', 1, 0, 0, 0),
 (3, 'Persons_tbl', 'mobile', 'تلفن همراه', '', 1, 1, '', 14, 1, 0, '', '', '', 1, 0, 0, 0),
 (4, 'Persons_tbl', 'adress', 'آدرس', '', 1, 1, '', 14, 1, 0, '', '', '', 1, 0, 0, 0),
 (5, 'Persons_tbl', 'desc', 'توضیحات', '', 1, 1, '', 14, 1, 0, '', '', '', 1, 0, 0, 0),
 (6, 'kala_tbl', 'name', 'نام کالا', '', 1, 1, '', 14, 1, 0, '', '', '', 1, 0, 0, 0),
 (7, 'kala_tbl', 'barcode', 'بارکد', '', 1, 1, '', 14, 1, 0, '', '', '', 1, 0, 0, 0),
 (8, 'kala_tbl', 'mainG', 'گروه کالا', '', 2, 1, '', 14, 1, 1, 'groups_tbl', 'id', 'groupname', 1, 0, 0, 0),
 (9, 'kala_tbl', 'buyAverage', 'میانگین قیمت خرید', '', 4, 1, '', 14, 1, 0, '', '', '', 1, 0, 0, 0),
 (10, 'kala_tbl', 'sellcost', 'قیمت فروش', '', 4, 1, '', 14, 1, 0, '', '', '', 1, 0, 0, 0),
 (11, 'kala_tbl', 'count', 'موجودی', '', 1, 1, '', 14, 1, 0, '', '', '', 1, 0, 0, 0),
 (12, 'checks_tbl', 'personid', 'نام طرف حساب', '', 2, 1, '', 14, 1, 1, 'Persons_tbl', 'id', 'name', 1, 0, 0, 0),
 (13, 'checks_tbl', 'datesodoor', 'تاریخ صدور', '', 3, 1, '', 14, 1, 0, '', '', '', 1, 0, 0, 0),
 (14, 'accounts_tbl', 'account_num', 'شماره حساب', '', 1, 1, '', 14, 1, 0, '', '', '', 1, 0, 0, 0),
 (15, 'accounts_tbl', 'bankid', 'نام بانک', '', 2, 1, '', 14, 1, 1, 'banks_tbl', 'id', 'bankname', 1, 0, 0, 0),
 (16, 'accounts_tbl', 'branchname', 'نام شعبه', '', 1, 1, '', 14, 1, 0, '', '', '', 1, 0, 0, 0),
 (17, 'accounts_tbl', 'branchnumber', 'کد شعبه', '', 1, 1, '', 14, 1, 0, '', '', '', 1, 0, 0, 0),
 (18, 'accounts_tbl', 'mojoodi', 'موجودی اولیه', '', 4, 1, '', 14, 1, 0, '', '', '', 1, 0, 0, 0),
 (19, 'daftarRooznameh_tbl', 'sanadnumber', 'شماره سند', '', 1, 1, '', 14, 1, 0, '', '', '', 1, 0, 0, 0),
 (20, 'daftarRooznameh_tbl', 'date', 'تاریخ', '', 3, 1, '', 14, 1, 0, '', '', '', 1, 0, 0, 0),
 (21, 'daftarRooznameh_tbl', 'codeK', 'حساب کل', '', 2, 1, '', 14, 1, 1, 'daftarkol_tbl', 'code', 'name', 1, 0, 0, 0),
 (22, 'daftarRooznameh_tbl', 'codeM', 'حساب معین', '', 2, 1, '', 14, 1, 1, 'daftarmoyin_tbl', 'codem', 'name', 1, 0, 0, 0),
 (23, 'daftarRooznameh_tbl', 'sharh', 'شرح', '', 1, 1, '', 14, 1, 0, '', '', '', 1, 0, 0, 0),
 (24, 'daftarRooznameh_tbl', 'bedehkar', 'بدهکار', '', 4, 1, '', 14, 1, 0, '', '', '', 1, 0, 0, 0),
 (25, 'daftarRooznameh_tbl', 'bestankar', 'بستانکار', '', 4, 1, '', 14, 1, 0, '', '', '', 1, 0, 0, 0),
 (26, 'faktor_tbl', 'id', 'شماره فاکتور', '', 1, 1, '', 14, 1, 0, '', '', '', 1, 0, 0, 0),
 (27, 'faktor_tbl', 'fakdate', 'تاریخ', '', 3, 1, '', 14, 1, 0, '', '', '', 1, 0, 0, 0),
 (28, 'faktor_tbl', 'PersonId', 'طرف حساب', '', 2, 1, '', 14, 1, 1, 'Persons_tbl', 'id', 'name', 1, 0, 0, 0),
 (29, 'faktor_tbl', 'totalcost', 'مبلغ کل', '', 4, 1, '', 14, 1, 0, '', '', '', 1, 0, 0, 0),
 (30, 'faktor_tbl', 'naghd', 'نقد', '', 4, 1, '', 14, 1, 0, '', '', '', 1, 0, 0, 0),
 (31, 'faktor_tbl', 'nesiye', 'نسیه', '', 4, 1, '', 14, 1, 0, '', '', '', 1, 0, 0, 0),
 (32, 'faktor_tbl', 'discount', 'تخفیف', '', 4, 1, '', 14, 1, 0, '', '', '', 1, 0, 0, 0),
 (33, 'kalatransaction_tbl', 'fakid', 'توضیحات', '', 2, 1, '', 14, 1, 1, 'faktor_tbl', 'id', 'fdesc', 1, 0, 0, 0),
 (34, 'checks_tbl', 'checknum', 'شماره چك', '', 1, 1, '', 14, 1, 0, '', '', '', 1, 0, 0, 0),
 (35, 'checks_tbl', 'checkdate', 'تاريخ چك', '', 3, 1, '', 14, 1, 0, '', '', '', 1, 0, 0, 0),
 (36, 'checks_tbl', 'bankid', 'نام بانك', '', 2, 1, '', 14, 1, 0, 'banks_tbl', 'id', 'bankname', 1, 0, 0, 0),
 (37, 'checks_tbl', 'checkcost', 'مبلغ چك', '', 4, 1, '', 14, 1, 0, '', '', '', 1, 0, 0, 0),
 (46, 'faktor_tbl', 'fdesc', 'توضیحات', '', 1, 1, 'faktordesc', 14, 1, 0, '', '', '', 1, 0, 0, 0),
 (47, 'fakdetails_tbl', 'kalaid', 'نام کالا', '', 2, 1, '', 14, 1, 1, 'kala_tbl', 'id', 'name', 1, 0, 0, 0),
 (48, 'fakdetails_tbl', 'count', 'تعداد', '', 1, 1, '', 14, 1, 0, '', '', '', 1, 0, 0, 0),
 (49, 'fakdetails_tbl', 'cost', 'فی', '', 4, 1, '', 14, 1, 0, '', '', '', 1, 0, 0, 0),
 (50, 'fakdetails_tbl', 'sumkol', 'مبلغ کل', '', 4, 1, '', 14, 1, 0, '', '', '', 1, 0, 0, 0);

-- Persons. uid is the ordering key of the list (ORDER BY [uid],[id]), hence numeric.
CREATE TABLE [Persons_tbl] ([id] [CHAR(20)], [name] [CHAR(100)], [callnumber] [CHAR(50)], [adress] [CHAR(300)], [mobile] [CHAR(20)], [desc] TEXT, [uid] INT, [gpsposition] [CHAR(100)], [hadeetebar] BIGINT, [isseller] INT, [isbuyer] INT, [discount] [CHAR(20)], [codeegh] [CHAR(20)], [email] [CHAR(100)], [birthday] BIGINT, [bedehakar] BIGINT, [bestankar] BIGINT);

-- Items. type 0 is a product (carpet), 1 a service (tellalio views and lists).
CREATE TABLE [kala_tbl] ([id] [CHAR(20)], [name] [CHAR(200)], [code] [CHAR(50)], [barcode] [CHAR(50)], [buyAverage] BIGINT, [sellcost] BIGINT, [count] [CHAR(20)], [minimum] [CHAR(20)], [maximum] [CHAR(20)], [desc] TEXT, [iscomposit] INT DEFAULT 0, [mainG] [CHAR(20)], [subG] [CHAR(20)], [type] INT DEFAULT 0);

CREATE TABLE [kala_detail_tbl] ([id] [CHAR(20)], [mainkalaid] [CHAR(20)], [Did] [CHAR(20)], [count] [CHAR(20)]);

-- Item groups: pid 0 is a main group.
CREATE TABLE [groups_tbl] ([id] INTEGER, [groupname] [CHAR(200)], [pid] INTEGER DEFAULT 0);

CREATE TABLE [kalatransaction_tbl] ([id] [CHAR(20)], [kalaid] [CHAR(20)], [fakid] [CHAR(20)], [faktype] INT, [count] [CHAR(20)], [kdate] BIGINT, [vahedid] [CHAR(20)], [IsComposit] TINYINT);

-- Invoices. In the accounting flavour faktype is 0 sale, 1 purchase, 2 purchase return,
-- 3 sale return, 4 waste, 5 proforma.
CREATE TABLE [faktor_tbl] ([id] [CHAR(20)], [PersonId] [CHAR(20)], [fakdate] BIGINT, [faktype] INT, [totalcost] BIGINT, [naghd] BIGINT, [nesiye] BIGINT, [discount] BIGINT, [preorderid] [CHAR(20)], [fdesc] TEXT, [sanadnum] [CHAR(20)]);

-- Invoice rows. In the carpet service faktype is the carpet's state (carpetstates), barcode its
-- code, nowuser the user holding it, storenumber its shelf.
CREATE TABLE [fakdetails_tbl] ([id] [CHAR(20)], [fakid] [CHAR(20)], [kalaid] [CHAR(20)], [personid] [CHAR(20)], [faktype] INT, [count] [CHAR(20)], [countvahed] [CHAR(20)], [cost] BIGINT, [sumkol] BIGINT, [sumsood] BIGINT, [barcode] [CHAR(50)], [nowuser] [CHAR(20)], [isdone] INT, [storenumber] INT, [trackingsequence] [CHAR(50)]);

-- Cheques. Type 0 received, 1 issued.
CREATE TABLE [checks_tbl] ([id] [CHAR(20)], [Type] INT, [personid] [CHAR(20)], [bankid] [CHAR(20)], [checkcost] BIGINT, [checkdate] BIGINT, [datesodoor] BIGINT, [fakid] [CHAR(20)], [accountnumber] [CHAR(50)], [vosooltype] INT, [checknum] [CHAR(20)]);

CREATE TABLE [banks_tbl] ([id] INTEGER, [bankname] [CHAR(100)], [cid] [CHAR(20)], [uid] [CHAR(20)]);
INSERT INTO [banks_tbl] ([id], [bankname], [cid], [uid]) VALUES
 (1, 'بانک ملی ایران', '1', '1'),
 (2, 'بانک ملت', '1', '1'),
 (3, 'بانک صادرات ایران', '1', '1'),
 (4, 'بانک تجارت', '1', '1'),
 (5, 'بانک سپه', '1', '1'),
 (6, 'بانک رفاه کارگران', '1', '1'),
 (7, 'بانک پارسیان', '1', '1'),
 (8, 'بانک پاسارگاد', '1', '1'),
 (9, 'بانک اقتصاد نوین', '1', '1'),
 (10, 'بانک سامان', '1', '1'),
 (11, 'بانک سینا', '1', '1'),
 (12, 'بانک کارآفرین', '1', '1'),
 (13, 'بانک انصار', '1', '1'),
 (14, 'بانک شهر', '1', '1'),
 (15, 'بانک دی', '1', '1'),
 (16, 'بانک توسعه صادرات', '1', '1'),
 (17, 'بانک صنعت و معدن', '1', '1'),
 (18, 'پست بانک ایران', '1', '1'),
 (19, 'بانک قوامین', '1', '1'),
 (20, 'بانک قرض الحسنه مهر ایران', '1', '1'),
 (21, 'بانک مسکن', '1', '1'),
 (22, 'بانک کشاورزی', '1', '1'),
 (23, 'موسسه آرمان', '1', '1'),
 (24, 'بانک حکمت ایرانیان', '1', '1');

CREATE TABLE [accounts_tbl] ([id] [CHAR(20)], [account_num] [CHAR(50)], [bankid] [CHAR(20)], [branchname] [CHAR(100)], [branchnumber] [CHAR(50)], [mojoodi] BIGINT, [cid] [CHAR(20)], [uid] [CHAR(20)]);

-- Journal. codeM is codeK followed by the account's own code.
CREATE TABLE [daftarRooznameh_tbl] ([id] [CHAR(20)], [sanadnumber] [CHAR(20)], [date] BIGINT, [codeK] [CHAR(10)], [codeM] [CHAR(20)], [codeT] [CHAR(20)], [sharh] TEXT, [bedehkar] BIGINT, [bestankar] BIGINT, [movaghat] [CHAR(2)]);

-- Chart of accounts: groups (kol) and accounts (moyin). Each group has its own row
-- code||'0000' among the accounts; the code posts to several of them directly ("0000").
-- Persons and bank accounts get rows '103'||person id and '102'||account id when added.
CREATE TABLE [daftarkol_tbl] ([id] INTEGER, [code] [CHAR(10)], [name] [CHAR(100)]);
INSERT INTO [daftarkol_tbl] ([id], [code], [name]) VALUES
 (1, '101', 'صندوق'),
 (2, '102', 'بانک ها'),
 (3, '103', 'اشخاص'),
 (4, '104', 'اسناد دریافتنی'),
 (5, '106', 'موجودی کالای اول دوره'),
 (6, '205', 'اثاثیه و دارایی های ثابت'),
 (7, '401', 'حساب های پرداختنی'),
 (8, '402', 'اسناد پرداختنی'),
 (9, '404', 'سایر بدهی ها'),
 (10, '005', 'سرمایه'),
 (11, '506', 'سود و زیان انباشته'),
 (12, '601', 'هزینه ها'),
 (13, '702', 'درآمدها'),
 (14, '801', 'خرید کالا'),
 (15, '802', 'برگشت از خرید'),
 (16, '803', 'تخفیفات خرید'),
 (17, '901', 'فروش کالا'),
 (18, '902', 'برگشت از فروش'),
 (19, '903', 'تخفیفات فروش');

CREATE TABLE [daftarmoyin_tbl] ([id] INTEGER, [codek] [CHAR(10)], [codem] [CHAR(20)], [name] [CHAR(200)], [type] [CHAR(5)], [cid] [CHAR(20)], [uid] [CHAR(20)]);
INSERT INTO [daftarmoyin_tbl] ([id], [codek], [codem], [name], [type], [cid], [uid]) VALUES
 (1, '101', '1010000', 'صندوق', '0', '1', '1'),
 (2, '101', '1010001', 'صندوق فروشگاه', '0', '1', '1'),
 (3, '102', '1020000', 'بانک ها', '0', '1', '1'),
 (4, '103', '1030000', 'اشخاص', '0', '1', '1'),
 (5, '104', '1040000', 'اسناد دریافتنی', '0', '1', '1'),
 (6, '106', '1060000', 'موجودی کالای اول دوره', '0', '1', '1'),
 (7, '205', '2050000', 'اثاثیه و دارایی های ثابت', '0', '1', '1'),
 (8, '401', '4010000', 'حساب های پرداختنی', '0', '1', '1'),
 (9, '402', '4020000', 'اسناد پرداختنی', '0', '1', '1'),
 (10, '404', '4040000', 'سایر بدهی ها', '0', '1', '1'),
 (11, '005', '0050000', 'سرمایه', '0', '1', '1'),
 (12, '506', '5060000', 'سود و زیان انباشته', '0', '1', '1'),
 (13, '601', '6010000', 'هزینه ها', '0', '1', '1'),
 (14, '601', '6010001', 'هزینه های عمومی', '0', '1', '1'),
 (15, '601', '6010002', 'هزینه اجاره', '0', '1', '1'),
 (16, '601', '6010003', 'هزینه آب، برق و تلفن', '0', '1', '1'),
 (17, '601', '6010004', 'هزینه حمل و نقل', '0', '1', '1'),
 (18, '601', '6010005', 'هزینه های بانکی', '0', '1', '1'),
 (19, '601', '6010006', 'هزینه ضایعات کالا', '0', '1', '1'),
 (20, '601', '6010007', 'تخفیفات پرداختی', '0', '1', '1'),
 (21, '601', '6010060', 'هزینه حقوق و دستمزد', '0', '1', '1'),
 (22, '702', '7020000', 'درآمدها', '0', '1', '1'),
 (23, '702', '7020001', 'درآمدهای متفرقه', '0', '1', '1'),
 (24, '702', '7020002', 'تخفیفات دریافتی', '0', '1', '1'),
 (25, '801', '8010000', 'خرید کالا', '0', '1', '1'),
 (26, '801', '8010001', 'خرید کالا', '0', '1', '1'),
 (27, '802', '8020000', 'برگشت از خرید', '0', '1', '1'),
 (28, '802', '8020001', 'برگشت از خرید', '0', '1', '1'),
 (29, '803', '8030000', 'تخفیفات خرید', '0', '1', '1'),
 (30, '803', '8030001', 'تخفیفات نقدی خرید', '0', '1', '1'),
 (31, '901', '9010000', 'فروش کالا', '0', '1', '1'),
 (32, '901', '9010001', 'فروش کالا', '0', '1', '1'),
 (33, '902', '9020000', 'برگشت از فروش', '0', '1', '1'),
 (34, '902', '9020001', 'برگشت از فروش', '0', '1', '1'),
 (35, '903', '9030000', 'تخفیفات فروش', '0', '1', '1'),
 (36, '903', '9030001', 'تخفیفات نقدی فروش', '0', '1', '1');

-- Outbound sync queue (network mode).
CREATE TABLE [storeSQL_tbl] ([id] [CHAR(30)], [sqlcode] TEXT);

-- Print and SMS settings row: f1 invoice, f2 payment, f3 receipt SMS templates (filled by Tover10
-- from faksms.txt, paysms.txt, getsms.txt while still "0"), f4/f5 print header and footer,
-- f6 saved-cost type, f7 print quality, f8 print font size ("0" = default).
CREATE TABLE [fakdetail] ( [id] [CHAR(20)], [f1] [CHAR(800)], [f2] [CHAR(800)], [f3] [CHAR(800)], [f4] [CHAR(800)], [f5] [CHAR(800)], [f6] [CHAR(800)], [f7] [CHAR(800)], [f8] [CHAR(800)], [f9] [CHAR(800)], [f10] [CHAR(800)], [f11] [CHAR(800)], [f12] [CHAR(800)]);
INSERT INTO [fakdetail] ([id], [f1], [f2], [f3], [f4], [f5], [f6], [f7], [f8], [f9], [f10], [f11], [f12]) VALUES
 ('1', '0', '0', '0', 'فروشگاه من', 'از خرید شما سپاسگزاریم', '0', '0', '0', '0', '0', '0', '0');

-- Carpet service pre-orders, as Tover24 creates them plus [state] (0 open, 1 picked up).
CREATE TABLE [pre_orders_tbl] ([id] [CHAR(20)], [pid] [CHAR(20)], [carpetcount] INTEGER, [getdate] BIGINT, [bazeyehozoor] [CHAR(20)], [tahviladress] TEXT, [daryaftadress] TEXT, [discount] DOUBLE, [hazinehaml] DOUBLE, [driverid] [CHAR(20)], [regdate] BIGINT, [regtime] TIME, [state] INT DEFAULT 0, CONSTRAINT [sqlite_autoindex_pre_orders_tbl_1] PRIMARY KEY ([id]));

-- Lists of the carpet service (tellalio).
-- Pre-orders with their person, for the driver's pickup list (gh_orderlist).
CREATE VIEW [gh_ordershow] AS SELECT [pre_orders_tbl].[id], [pre_orders_tbl].[pid], [Persons_tbl].[name], [Persons_tbl].[callnumber], [Persons_tbl].[mobile], [pre_orders_tbl].[daryaftadress], [pre_orders_tbl].[bazeyehozoor], [pre_orders_tbl].[driverid], [pre_orders_tbl].[state] FROM [pre_orders_tbl] INNER JOIN [Persons_tbl] ON [pre_orders_tbl].[pid] = [Persons_tbl].[id];
-- One row per invoice, state (faktype) and holder of its carpets, with the delivery address of
-- its pre-order (gh_tahvillist).
CREATE VIEW [gh_tahvil] AS SELECT DISTINCT [fakdetails_tbl].[personid], [fakdetails_tbl].[fakid], [Persons_tbl].[name], [Persons_tbl].[adress], [Persons_tbl].[callnumber], [Persons_tbl].[mobile], [pre_orders_tbl].[tahviladress], [fakdetails_tbl].[faktype], [fakdetails_tbl].[nowuser] FROM [fakdetails_tbl] INNER JOIN [Persons_tbl] ON [fakdetails_tbl].[personid] = [Persons_tbl].[id] INNER JOIN [faktor_tbl] ON [fakdetails_tbl].[fakid] = [faktor_tbl].[id] LEFT JOIN [pre_orders_tbl] ON [faktor_tbl].[preorderid] = [pre_orders_tbl].[id] INNER JOIN [kala_tbl] ON [fakdetails_tbl].[kalaid] = [kala_tbl].[id] WHERE [kala_tbl].[type] = 0;
-- Invoice rows with their item name and type; service rows (type 1) share the carpet's barcode
-- (gh_additional_services).
CREATE VIEW [AdditionalGrid] AS SELECT [fakdetails_tbl].[id], [fakdetails_tbl].[barcode], [kala_tbl].[name], [fakdetails_tbl].[cost], [kala_tbl].[type] FROM [fakdetails_tbl] INNER JOIN [kala_tbl] ON [fakdetails_tbl].[kalaid] = [kala_tbl].[id];

-- The catalog program's product table (MenueditorActivity reads the name of its first row when it
-- opens the database; nothing else uses it).
CREATE TABLE [kala] ([id] INTEGER, [name] [CHAR(200)]);
INSERT INTO [kala] ([id], [name]) VALUES (1, 'نمونه کالا');

COMMIT;
