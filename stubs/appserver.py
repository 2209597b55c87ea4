#!/usr/bin/env python3
"""Stand-in for the app's server (GlobalParmeters.postAddress, paths under regdata/) and for the
update check of the maker's site (GlobalParmeters.parminSoftURL). Python 3 standard library only.

It keeps network accounts (a company = Cuname + its password, with its users/devices and uids) in
DATA/accounts.db, the company database uploaded at registration in DATA/users/<Cuname><pass>/parmin.db,
applies to that database every statement a device sends (execsqlite, execsqlite-batch) and queues it
for the company's other devices, which fetch it as a file through getQueries.php.

  python3 stubs/appserver.py [--port 8765] [--data DIR] [--version '<version>~<url>~<message>']
  python3 stubs/appserver.py adduser COMPANY USER PASS ULEVEL [--data DIR]   (what adduser.php does)
  python3 stubs/appserver.py sql COMPANY STATEMENT [--data DIR]   (the administrator's change to the
      company database, queued for all its devices)
"""
import argparse, hashlib, json, os, sqlite3, sys, threading, time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, unquote, urlsplit

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data')
VERSION = None
LOCK = threading.Lock()
BATCH_SEP = ';|||***|||'


def accounts():
	os.makedirs(DATA, exist_ok=True)
	con = sqlite3.connect(os.path.join(DATA, 'accounts.db'), isolation_level=None)
	con.executescript('''CREATE TABLE IF NOT EXISTS companies(cuname TEXT PRIMARY KEY, pass TEXT, callnumber TEXT, email TEXT);
		CREATE TABLE IF NOT EXISTS users(cuname TEXT, username TEXT, pass TEXT, ulevel TEXT, uid INTEGER, platform TEXT,
			PRIMARY KEY(cuname, username));
		CREATE TABLE IF NOT EXISTS queue(id INTEGER PRIMARY KEY AUTOINCREMENT, cuname TEXT, uid INTEGER, sql TEXT, file TEXT);
		CREATE TABLE IF NOT EXISTS firstreg(id INTEGER PRIMARY KEY AUTOINCREMENT, cid TEXT, data TEXT)''')
	return con


def company_dir(a, cuname):
	row = a.execute('SELECT pass FROM companies WHERE cuname=?', (cuname.strip(),)).fetchone()
	return os.path.join(DATA, 'users', cuname.strip() + row[0]) if row else None


def md5(s):
	return hashlib.md5(s.encode('utf-8')).hexdigest()


def quote(v):
	return "'" + str(v).replace("'", "''") + "'"


def apply_sql(a, cuname, sender_uid, stmts):
	"""Runs stmts on the company database in one transaction, then queues them for the other devices."""
	d = company_dir(a, cuname)
	if d is None or not os.path.exists(os.path.join(d, 'parmin.db')):
		return '-2 no database for this account'
	db = sqlite3.connect(os.path.join(d, 'parmin.db'), isolation_level=None)
	try:
		db.execute('BEGIN')
		for s in stmts:
			db.execute(s)
		db.execute('COMMIT')
	except sqlite3.Error as e:
		db.execute('ROLLBACK')
		return '-2 ' + str(e)
	finally:
		db.close()
	for (uid,) in a.execute('SELECT uid FROM users WHERE cuname=? AND uid<>?', (cuname, sender_uid)).fetchall():
		for s in stmts:
			a.execute('INSERT INTO queue(cuname, uid, sql) VALUES(?,?,?)', (cuname, uid, s))
	return '#Fin#'


def add_user(a, cuname, username, password, ulevel, platform='android'):
	cuname, username = cuname.strip(), username.strip()
	if not username or not password:
		return '-2 user name and password are needed'
	d = company_dir(a, cuname)
	if d is None:
		return '-2 no such account'
	if a.execute('SELECT 1 FROM users WHERE cuname=? AND username=?', (cuname, username)).fetchone():
		return '-2 this user exists'
	uid = a.execute('SELECT COALESCE(MAX(uid),0)+1 FROM users WHERE cuname=?', (cuname,)).fetchone()[0]
	a.execute('INSERT INTO users VALUES(?,?,?,?,?,?)', (cuname, username, password.strip(), ulevel.strip(), uid, platform))
	if os.path.exists(os.path.join(d, 'parmin.db')):
		# the company's users_tbl row, which the devices look the user up in (id, name, ulevel)
		vals = ('1000000-%d' % uid, username, md5(password.strip()), username, ulevel.strip())
		res = apply_sql(a, cuname, uid, ['INSERT INTO users_tbl (id, username, password, name, ulevel) VALUES (%s)'
			% ','.join(map(quote, vals))])
		if res != '#Fin#':
			print('users_tbl of %s not updated: %s' % (cuname, res), file=sys.stderr)
	return '1111~%d' % uid


def sender(a, p):
	row = a.execute('SELECT uid FROM users WHERE cuname=? AND username=?', (p.get('uname', '').strip(), p.get('username', '').strip())).fetchone()
	return row[0] if row else None


def queries_json(error, msg, values):
	return json.dumps({'ErrorStatus': error, 'ErrorMsg': msg, 'Values': values}, ensure_ascii=False)


def get_queries(a, p):
	cuname, uid, d = p.get('Cuname', '').strip(), p.get('uid', '').strip(), None
	if a.execute('SELECT 1 FROM users WHERE cuname=? AND uid=?', (cuname, uid)).fetchone():
		d = os.path.join(company_dir(a, cuname), uid)
	if d is None:
		return queries_json(True, 'کاربر شبکه یافت نشد', [])
	os.makedirs(d, exist_ok=True)
	if 'filename' in p:  # the device applied this file: drop it and its statements
		name = os.path.basename(p['filename'])
		a.execute('DELETE FROM queue WHERE cuname=? AND uid=? AND file=?', (cuname, uid, name))
		if os.path.exists(os.path.join(d, name)):
			os.remove(os.path.join(d, name))
		return queries_json(False, '', [])
	# every statement not yet acknowledged goes into a new file; older unacknowledged files go
	name = '%d.sql' % time.time_ns()
	a.execute('UPDATE queue SET file=? WHERE cuname=? AND uid=?', (name, cuname, uid))
	stmts = [r[0] for r in a.execute('SELECT sql FROM queue WHERE file=? ORDER BY id', (name,))]
	for f in os.listdir(d):
		os.remove(os.path.join(d, f))
	with open(os.path.join(d, name), 'w', encoding='utf-8') as f:
		f.write(''.join(s + ';' for s in stmts) + '/*Finish*/')
	return queries_json(False, '', [name])


def store_number(a, p):
	d = company_dir(a, p.get('ParminUser', ''))
	if d is None or not os.path.exists(os.path.join(d, 'parmin.db')):
		return ''
	db = sqlite3.connect(os.path.join(d, 'parmin.db'))
	try:
		row = db.execute("SELECT storenumber FROM fakdetails_tbl WHERE personid=? AND fakid=? AND "
			"(storenumber IS NOT NULL OR storenumber > '0') ORDER BY storenumber DESC LIMIT 1",
			(p.get('PersonID', ''), p.get('FaktorID', ''))).fetchone()
	finally:
		db.close()
	try:
		return str(int(float(row[0]))) if row else ''
	except (TypeError, ValueError):
		return ''


def handle(name, p):
	"""The reply to one request to regdata/<name> (or to the update paths), p = its parameters."""
	if name in ('ghupdateand.php', 'updateandpakhsh.php', 'update.php', 'update2.php'):
		return VERSION or '-1'
	if name == 'ShowUdata.php':  # the maker's site: the catalog items of customer id (castle1.tmx format)
		f = os.path.join(DATA, 'catalog', os.path.basename(p.get('id', '').strip()) + '.tmx')
		return open(f, encoding='utf-8').read() if os.path.isfile(f) else None
	a = accounts()
	try:
		uname = p.get('uname', '').strip()
		if name == 'CheckExist.php':
			return '1' if a.execute('SELECT 1 FROM companies WHERE cuname=?', (uname,)).fetchone() else '0'
		if name == 'register.php':
			if not uname or not p.get('pass', '').strip():
				return '-2 user name and password are needed'
			if a.execute('SELECT 1 FROM companies WHERE cuname=?', (uname,)).fetchone():
				return '-2 this account exists'
			a.execute('INSERT INTO companies VALUES(?,?,?,?)', (uname, p['pass'].strip(), p.get('callnumber', ''), p.get('email', '')))
			a.execute('INSERT INTO users VALUES(?,?,?,?,?,?)', (uname, uname, p['pass'].strip(), '89', 1, 'android'))
			return '1111'
		if name == 'upload.php':  # uname = Cuname + password, file = the company database
			if 'file' not in p or not a.execute('SELECT 1 FROM companies WHERE cuname||pass=?', (uname,)).fetchone():
				return '-2 no such account'
			os.makedirs(os.path.join(DATA, 'users', uname), exist_ok=True)
			with open(os.path.join(DATA, 'users', uname, 'parmin.db'), 'wb') as f:
				f.write(p['file'])
			return '1111'
		if name == 'CheckExistcustomer.php':
			if not a.execute('SELECT 1 FROM companies WHERE cuname=? AND pass=?', (uname, p.get('pass', '').strip())).fetchone():
				return '@0'
			rows = a.execute('SELECT username, pass, ulevel, uid FROM users WHERE cuname=? ORDER BY uid', (uname,))
			return '@1~~' + '~#'.join('!~'.join(map(str, r)) for r in rows)
		if name == 'adduser.php':
			return add_user(a, p.get('Cuname', ''), uname, p.get('pass', ''), p.get('ulevel', ''), p.get('platform', ''))
		if name == 'gh_getuserdata.php':  # uname = user, cuname = company (serial)
			row = a.execute('SELECT ulevel, uid FROM users WHERE cuname=? AND username=?', (p.get('cuname', '').strip(), uname)).fetchone()
			return '%s~%s' % row if row else '0'
		if name == 'getulevel.php':
			row = a.execute('SELECT username, pass, ulevel, uid FROM users WHERE cuname=? AND username=?', (uname, p.get('username', '').strip())).fetchone()
			return '%s~#%s~#%s~#%s' % (row[0], md5(row[1]), row[2], row[3]) if row else '0'
		if name == 'getpassword.php':
			row = a.execute('SELECT pass FROM companies WHERE cuname=?', (uname,)).fetchone()
			return row[0] if row else '-2 no such account'
		if name == 'firstloadreg.php':
			a.execute('INSERT INTO firstreg(cid, data) VALUES(?,?)', (p.get('cid', ''), json.dumps(p, ensure_ascii=False)))
			return '1111'
		if name == 'deluser8983.php':
			uid = sender(a, p)
			if uid is None:
				return '-2 no such user'
			if uid == 1:
				return 'Nallow'
			a.execute('DELETE FROM users WHERE cuname=? AND uid=?', (uname, uid))
			a.execute('DELETE FROM queue WHERE cuname=? AND uid=?', (uname, uid))
			return 'Fin'
		if name in ('execsqlite.php', 'execsqlite-batch.php'):
			uid = sender(a, p)
			if uid is None:
				return '-2 no such user'
			sql = p.get('sqlcode', '')
			parts = sql.split(BATCH_SEP) if name == 'execsqlite-batch.php' else [sql]
			if name == 'execsqlite-batch.php':
				parts = [s.replace('*++*', '&') for s in parts]
			stmts = [s.replace('~', "'").strip().rstrip(';').strip() for s in parts]
			return apply_sql(a, uname, uid, [s for s in stmts if s])
		if name in ('unsetdatas.php', 'removeid.php'):
			return '1' if sender(a, p) is not None else '-2 no such user'
		if name == 'getQueries.php':
			return get_queries(a, p)
		if name == 'getQueriesDelete.php':  # the device took the whole database: nothing is pending for it
			a.execute('DELETE FROM queue WHERE cuname=? AND uid=?', (p.get('Cuname', '').strip(), p.get('uid', '').strip()))
			d = company_dir(a, p.get('Cuname', ''))
			if d and os.path.isdir(os.path.join(d, p.get('uid', '').strip())):
				for f in os.listdir(os.path.join(d, p['uid'].strip())):
					os.remove(os.path.join(d, p['uid'].strip(), f))
			return '11'
		if name == 'gh_getStoreNumber.php':
			return store_number(a, p)
		return None
	finally:
		a.close()


def parse_multipart(body, ctype):
	boundary = ctype.split('boundary=', 1)[1].split(';')[0].strip().strip('"').encode()
	p = {}
	for part in body.split(b'--' + boundary)[1:]:
		if part.startswith(b'--'):
			break
		head, _, value = part.partition(b'\r\n\r\n')
		value = value[:-2] if value.endswith(b'\r\n') else value
		disp = [l for l in head.decode('utf-8', 'replace').split('\r\n') if l.lower().startswith('content-disposition')]
		fields = dict(f.strip().split('=', 1) for f in disp[0].split(';') if '=' in f) if disp else {}
		name = fields.get('name', '').strip('"')
		p[name] = value if 'filename' in fields else value.decode('utf-8', 'replace')
	return p


class Handler(BaseHTTPRequestHandler):
	def reply(self, code, data, ctype='text/plain; charset=utf-8'):
		self.send_response(code)
		self.send_header('Content-Type', ctype)
		self.send_header('Content-Length', str(len(data)))
		self.end_headers()
		self.wfile.write(data)

	def body(self):
		if 'chunked' in self.headers.get('Transfer-Encoding', '').lower():
			data = b''
			while True:
				size = int(self.rfile.readline().split(b';')[0], 16)
				data += self.rfile.read(size)
				self.rfile.readline()
				if size == 0:
					return data
		return self.rfile.read(int(self.headers.get('Content-Length') or 0))

	def serve(self, post):
		url = urlsplit(self.path)
		path = unquote(url.path)
		if '/regdata/users/' in path:  # the company database and the query files
			rel = path.split('/regdata/users/', 1)[1]
			f = os.path.realpath(os.path.join(DATA, 'users', rel))
			if f.startswith(os.path.realpath(os.path.join(DATA, 'users')) + os.sep) and os.path.isfile(f):
				with open(f, 'rb') as fh:
					return self.reply(200, fh.read(), 'application/octet-stream')
			return self.reply(404, b'not found')
		p = dict(parse_qsl(url.query, keep_blank_values=True))
		if post:
			data, ctype = self.body(), self.headers.get('Content-Type', '')
			if ctype.startswith('multipart/'):
				p.update(parse_multipart(data, ctype))
			else:
				p.update(parse_qsl(data.decode('utf-8', 'replace'), keep_blank_values=True))
		with LOCK:
			res = handle(path.rsplit('/', 1)[-1], p)
		if res is None:
			return self.reply(404, b'not found')
		self.reply(200, res.encode('utf-8'))

	def do_GET(self):
		self.serve(False)

	def do_POST(self):
		self.serve(True)


def main():
	global DATA, VERSION
	ap = argparse.ArgumentParser(description=__doc__.split('\n')[0])
	ap.add_argument('command', nargs='*', help='adduser COMPANY USER PASS ULEVEL, or sql COMPANY STATEMENT (else: serve)')
	ap.add_argument('--port', type=int, default=8765)
	ap.add_argument('--data', default=DATA)
	ap.add_argument('--version', help="update check reply '<version>~<url>~<message>'")
	args = ap.parse_args()
	DATA, VERSION = os.path.abspath(args.data), args.version
	if args.command:
		a = accounts()
		if args.command[0] == 'adduser' and len(args.command) == 5:
			print(add_user(a, *args.command[1:]))
		elif args.command[0] == 'sql' and len(args.command) == 3:  # sent by no device (uid 0): queued for all
			print(apply_sql(a, args.command[1].strip(), 0, [args.command[2].strip().rstrip(';')]))
		else:
			ap.error('usage: adduser COMPANY USER PASS ULEVEL | sql COMPANY STATEMENT')
		a.close()
		return
	accounts().close()
	server = ThreadingHTTPServer(('127.0.0.1', args.port), Handler)
	print('app server stand-in on http://127.0.0.1:%d/ , data in %s' % (args.port, DATA), flush=True)
	server.serve_forever()


if __name__ == '__main__':
	main()
