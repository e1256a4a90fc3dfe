#!/usr/bin/env python3
# Stand-in for the game's sign-in and billing backend (the SDK's serverUrl and logUrl), for local
# runs and tests only. It is not the game's server: it keeps accounts, orders and reports in
# memory and works out every answer from what it is sent.
"""Backend stand-in: Python 3 standard library only.

Start from the repository root:  python3 stubs/backend/server.py [--port N]
It listens on 127.0.0.1 at the port of serverUrl in src/main/assets/hysdk.xml and checks each
body's "sign" with that file's secretKey. The init params come from stubs/backend/settings.json
("{base}" in a value becomes this server's address); products from stubs/resources/catalogue.json.

Test-only routes (unsigned):
  POST /stub/settings  JSON object merged into the live settings; answers the live settings
  POST /stub/reset     settings and catalogue re-read from their files, all state cleared
  GET|POST /stub/pay   order=<order_no> marks that H5 order paid (redirect=1: 302 to its return page)
  GET  /stub/state     accounts, orders, log reports, pending reports, verifications, reset links, OTPs
With --otp-cert it also serves the OTP service's fixed test host over HTTPS (see OtpHandler).
"""
import argparse, base64, hashlib, html, json, re, secrets, ssl, sys, threading, time
import xml.etree.ElementTree as ET
from decimal import Decimal
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path
from urllib.parse import parse_qs, urlencode, urlsplit

HERE = Path(__file__).resolve().parent
REPO = HERE.parents[1]
CONFIG = ET.parse(REPO / "src/main/assets/hysdk.xml").getroot().attrib
SECRET, GAME = CONFIG["secretKey"], CONFIG["game"]
BASE = ""  # http://127.0.0.1:<port>, set at start
LOCK = threading.Lock()
EMAIL_RE = re.compile(r"^[^@\s]+@[^@\s]+\.[^@\s]+$")
THIRD = {"facebook": 2, "google": 3, "vk": 6, "huawei": 7}  # provider -> accountType


class ApiError(Exception):
    """ApiError(code, msg): answered as {"code": code, "msg": msg}."""


# ---- signing: SdkUtils.signParams over the Java values the JSON body was built from ----

def java_double(x):
    """Double.toString: plain between 1e-3 and 1e7, otherwise like 1.0E7 / 1.5E-4."""
    if x != x or abs(x) == float("inf"):
        return {"nan": "NaN", "inf": "Infinity", "-inf": "-Infinity"}[repr(x)]
    if x == 0 or 1e-3 <= abs(x) < 1e7:
        return repr(x)
    sign, digits, exp = Decimal(repr(x)).as_tuple()
    e10 = len(digits) - 1 + exp
    ds = "".join(map(str, digits)).rstrip("0") or "0"
    return ("-" if sign else "") + ds[0] + "." + (ds[1:] or "0") + "E" + str(e10)


def java_str(v):
    if v is None:
        return "null"
    if isinstance(v, bool):
        return "true" if v else "false"
    if isinstance(v, float):
        return java_double(v)
    if isinstance(v, (dict, list)):
        return json.dumps(v, separators=(",", ":"), ensure_ascii=False)
    return str(v)


def sign_of(params, as_double=()):
    keys = sorted(params, key=lambda k: k.encode("utf-16-be"))  # Java String order
    text = "&".join(k + "=" + java_str(float(params[k]) if k in as_double else params[k]) for k in keys)
    return hashlib.md5((text + SECRET).encode("utf-8")).hexdigest()


def sign_ok(body):
    got = body.get("sign")
    if not isinstance(got, str) or not got:
        return False
    rest = {k: v for k, v in body.items() if k != "sign"}
    # org.json writes a whole Double (1.0) as 1, while the sign saw "1.0": try those spellings too.
    ints = [k for k, v in rest.items() if type(v) is int][:6]
    for mask in range(1 << len(ints)):
        if sign_of(rest, {k for i, k in enumerate(ints) if mask >> i & 1}) == got.lower():
            return True
    return False


def need(p, key):
    v = p.get(key)
    if v is None or str(v).strip() == "":
        raise ApiError(1001, "Missing " + key)
    return str(v).strip()


# ---- state and endpoints ----

class Backend:
    def __init__(self, settings_file, catalogue_file):
        self.settings_file, self.catalogue_file = settings_file, catalogue_file
        self.reset()

    def reset(self):
        self.settings = json.loads(self.settings_file.read_text(encoding="utf-8"))
        self.catalogue = json.loads(self.catalogue_file.read_text(encoding="utf-8"))
        self.accounts, self.tokens, self.orders = {}, {}, {}
        self.by_account, self.by_email, self.by_third, self.by_device = {}, {}, {}, {}
        self.reports, self.pending, self.auths, self.reset_links = [], {}, {}, []
        self.used_purchases, self.next_uid, self.next_order = set(), 100001, 1
        self.otps = {}

    def live_settings(self):
        return {k: v.replace("{base}", BASE) if isinstance(v, str) else v for k, v in self.settings.items()}

    # -- accounts --
    def new_account(self, kind, name, password=None, email=None, provider=None, third=None, device=None):
        uid = str(self.next_uid)
        self.next_uid += 1
        account = email or ("guest_" + uid if kind == 0 else provider + "_" + uid)
        self.accounts[uid] = {"uid": uid, "account": account, "accountName": name or account,
                              "accountType": kind, "password": password or secrets.token_hex(4),
                              "accountState": 0, "email": email, "email_password": password if email else None,
                              "links": {provider: third} if provider else {}, "logins": 0}
        for index, key in ((self.by_account, account), (self.by_email, email),
                           (self.by_third, provider and (provider, third)), (self.by_device, device)):
            if key:
                index[key] = uid
        return uid

    def account_d(self, uid, token, login_type, is_new):
        a = self.accounts[uid]
        return {"uid": uid, "token": token, "account": a["account"], "accountName": a["accountName"],
                "accountType": a["accountType"], "password": a["password"],
                "accountState": a["accountState"], "isNew": is_new, "loginType": login_type}

    def auth(self, p, with_token=True):
        uid = need(p, "uid")
        if with_token and self.tokens.get(need(p, "token")) != uid:
            raise ApiError(1002, "Login expired, please log in again")
        if uid not in self.accounts:
            raise ApiError(1002, "Unknown uid " + uid)
        return uid

    def queue(self, uid, entry):
        self.pending.setdefault(uid, []).append(entry)

    def init(self, p):
        if str(p.get("game")) != GAME:
            raise ApiError(1001, "Unknown game " + str(p.get("game")))
        return dict(self.live_settings(), token=secrets.token_hex(16))

    def login(self, p):
        lt, is_new = str(p.get("loginType") or ""), 0
        if lt == "visitor":
            device = need(p, "tmp_uid")
            uid = self.by_device.get(device)
            if uid is None:
                uid, is_new = self.new_account(0, None, device=device), 1
                self.accounts[uid]["accountName"] = "Guest " + uid
        elif lt == "email":
            email, pw = need(p, "email").lower(), need(p, "password")
            if not EMAIL_RE.match(email):
                raise ApiError(1001, "Invalid e-mail address")
            uid = self.by_email.get(email)
            if str(p.get("is_register")) == "1":
                if uid is not None:
                    raise ApiError(1003, "This e-mail is already registered")
                uid, is_new = self.new_account(1, email, password=pw, email=email), 1
            elif uid is None:
                raise ApiError(1003, "Account does not exist")
            elif self.accounts[uid]["email_password"] != pw:
                raise ApiError(1003, "Incorrect password")
        elif lt == "quick" or p.get("action") == "quick_login":
            uid = self.by_account.get(need(p, "account"))
            if uid is None or self.accounts[uid]["password"] != need(p, "password"):
                raise ApiError(1003, "Incorrect account or password")
        elif lt in THIRD:
            third = need(p, "third_uid")
            uid = self.by_third.get((lt, third))
            if uid is None:
                uid, is_new = self.new_account(THIRD[lt], p.get("user_name"), provider=lt, third=third), 1
        else:
            raise ApiError(1001, "Unsupported loginType " + lt)
        a, token = self.accounts[uid], secrets.token_hex(16)
        self.tokens[token] = uid
        a["logins"] += 1
        if not any(e["type"] == "af_login_reward" for e in self.pending.get(uid, [])):
            self.queue(uid, {"type": "af_login_reward", "login_count": a["logins"]})
        return self.account_d(uid, token, lt, is_new)

    def bind(self, p):
        uid = self.auth(p)
        a, kind = self.accounts[uid], str(p.get("bindType") or "")
        if kind == "email":
            email, pw = need(p, "email").lower(), need(p, "password")
            if not EMAIL_RE.match(email):
                raise ApiError(1001, "Invalid e-mail address")
            if email in self.by_email:
                raise ApiError(1003, "This e-mail is already bound to an account")
            if a["email"]:
                raise ApiError(1003, "This account already has an e-mail")
            self.by_email[email], a["email"], a["email_password"] = uid, email, pw
            new = {"accountType": 1, "account": email, "accountName": email, "password": pw}
        elif kind in THIRD:
            third = need(p, "third_uid")
            if (kind, third) in self.by_third:
                raise ApiError(1003, "This %s account is already bound to an account" % kind)
            if kind in a["links"]:
                raise ApiError(1003, "This account already has a %s link" % kind)
            self.by_third[(kind, third)], a["links"][kind] = uid, third
            new = {"accountType": THIRD[kind], "account": kind + "_" + uid,
                   "accountName": p.get("user_name") or kind + "_" + uid}
        else:
            raise ApiError(1001, "Unsupported bindType " + kind)
        if a["accountType"] == 0:  # a bound guest stops being the device's guest account
            self.by_account.pop(a["account"], None)
            a.update(new)
            self.by_account[a["account"]] = uid
            for device in [d for d, u in self.by_device.items() if u == uid]:
                del self.by_device[device]
        return self.account_d(uid, need(p, "token"), kind, 0)

    def send_reset_link(self, p):
        email = need(p, "email").lower()
        if email not in self.by_email:
            raise ApiError(1003, "This e-mail is not registered")
        self.reset_links.append({"email": email, "scene": p.get("scene"), "ts": int(time.time())})
        return {"email": email}

    def set_state(self, p, state):
        uid = self.auth(p)
        self.accounts[uid]["accountState"] = state
        return {"uid": uid, "accountState": state}

    def user_auth(self, p):
        uid = self.auth(p, with_token=False)
        birthday = need(p, "birthday")
        if not re.match(r"^\d{4}-\d{2}-\d{2}$", birthday):
            raise ApiError(1001, "Invalid birthday")
        self.auths[uid] = {"uid": uid, "phone": need(p, "phone"), "full_name": need(p, "full_name"),
                           "birthday": birthday, "platform": p.get("platform")}
        return {"uid": uid, "verified": 1}

    def log_common(self, p):
        data = p.get("data")
        try:
            data = json.loads(data) if isinstance(data, str) else data
        except ValueError:
            pass
        self.reports.append({"game": p.get("game"), "eventType": need(p, "eventType"),
                             "ts": p.get("ts"), "data": data})
        return {"received": len(self.reports)}

    def report_query(self, p):
        return list(self.pending.get(self.auth(p), [])) if p.get("uid") else []

    def report_finish(self, p):
        uid, event = self.auth(p), need(p, "eventId")
        entries = self.pending.get(uid, [])
        for e in entries:
            if e["type"] == event:
                entries.remove(e)
                return {"eventId": event}
        raise ApiError(1001, "No pending event " + event)

    # -- orders --
    def item(self, prop):
        for e in self.catalogue:
            if prop in (e["prop_id"], e["product_id"]):
                return e
        raise ApiError(1004, "Unknown prop_id " + prop)

    def new_order(self, kind, uid, p):
        e = self.item(need(p, "prop_id"))
        order_no = "HY%s%04d" % (time.strftime("%Y%m%d%H%M%S"), self.next_order)
        self.next_order += 1
        self.orders[order_no] = {"order_no": order_no, "kind": kind, "uid": uid, "status": 0,
                                 "prop_id": e["prop_id"], "product_id": e["product_id"],
                                 "cp_order_no": p.get("cp_order_no"), "role_id": p.get("role_id"),
                                 "server_id": p.get("server_id"), "created": int(time.time())}
        return self.orders[order_no], e

    def is_gift(self, e):
        return self.settings.get("gift_id") in (e["prop_id"], e["product_id"])

    def paid(self, o):
        o["status"], o["paid"] = 1, int(time.time())
        e = self.item(o["prop_id"])
        if not self.is_gift(e):
            self.queue(o["uid"], {"type": "af_purchase_reward", "order_no": o["order_no"],
                                  "prop_id": o["prop_id"], "amount_usd": e["amount_usd"]})

    def find_order(self, p, kind):
        o = self.orders.get(str(p.get("order_no") or ""))
        if o is None or o["kind"] != kind:
            raise ApiError(1004, "Unknown order " + str(p.get("order_no")))
        return o

    def pre_pay(self, p):
        o, e = self.new_order("google", self.auth(p), p)
        return {"order_no": o["order_no"], "product_id": e["product_id"], "prop_id": e["prop_id"],
                "amount": e["amount"], "currency": e["currency"]}

    def notify_google(self, p):
        o = self.find_order(p, "google")
        if o["status"]:
            raise ApiError(1004, "Order already verified: " + o["order_no"])
        if p.get("uid") and self.auth(p) != o["uid"]:
            raise ApiError(1004, "Order belongs to another account")
        original = str(p.get("original") or "")
        try:
            purchase = json.loads(original)
        except ValueError:
            raise ApiError(1004, "Invalid purchase data")
        # The billing stand-in signs with Base64(SHA-256(original JSON)), not a Play key.
        if p.get("signature") != base64.b64encode(hashlib.sha256(original.encode("utf-8")).digest()).decode():
            raise ApiError(1004, "Invalid purchase signature")
        if purchase.get("productId") != o["product_id"]:
            raise ApiError(1004, "Purchase product does not match the order")
        if purchase.get("obfuscatedProfileId") not in (None, "", o["order_no"]):
            raise ApiError(1004, "Purchase names another order")
        token = purchase.get("purchaseToken") or str(p.get("purchase_token") or "")
        if token in self.used_purchases:
            raise ApiError(1004, "Purchase already used")
        self.used_purchases.add(token)
        o["purchase_token"] = token
        self.paid(o)
        e = self.item(o["prop_id"])
        gift = self.is_gift(e)
        return {"is_gift": 1 if gift else 0, "order_no": o["order_no"], "prop_id": e["prop_id"],
                "product_id": e["product_id"], "amount": e["amount"], "amount_usd": e["amount_usd"],
                "product_event": "pre_registration_gift" if gift else "purchase_" + e["prop_id"]}

    def h5_link(self, p):
        o, e = self.new_order("h5", self.auth(p, with_token=False), p)
        o["title"] = p.get("prop_name") or e["title"]
        query = urlencode({"game": p.get("game"), "haoyou_order_id": o["order_no"], "CallbackUrl": return_url(o)})
        return {"order_no": o["order_no"], "redirect_url": BASE + "/h5/InPay?" + query}

    def h5_status(self, p):
        o = self.find_order(p, "h5")
        e = self.item(o["prop_id"])
        return {"order_no": o["order_no"], "status": o["status"], "amount_usd": str(e["amount_usd"]),
                "pay_amount": str(e["amount"]), "currency": e["currency"], "order_title": o["title"],
                "prop_id": e["prop_id"]}

    def stub_pay(self, order_no):
        o = self.find_order({"order_no": order_no}, "h5")
        if not o["status"]:
            self.paid(o)
        return o


API = {"/v1/AppSdk/init": "init", "/v1/User/Login": "login", "/v1/Account/bind": "bind",
       "/v1/AppGame/sendResetLink": "send_reset_link", "/v1/user/Auth": "user_auth",
       "/v1/Account/subscribe": lambda b, p: b.set_state(p, 0),
       "/v1/Account/unsubscribe": lambda b, p: b.set_state(p, 1),
       "/v1/LogHandle/Common": "log_common", "/v1/Report/Query": "report_query",
       "/v1/Report/Finish": "report_finish", "/v1/Order/prePay": "pre_pay",
       "/v1/Notify/Google": "notify_google", "/v1/WebUser/H5Link": "h5_link",
       "/v1/WebPayment/H5orderStatus": "h5_status"}


def return_url(o):
    # The SDK's web view queries the order status once a finished page's URL has haoyou_order_id
    # and no CallbackUrl.
    return BASE + "/h5/return?" + urlencode({"from": "InPay", "haoyou_order_id": o["order_no"]})


# ---- pages ----

def page(title, body, script=""):
    return ("<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' "
            "content='width=device-width'><title>%s</title></head><body><h1>%s</h1>%s"
            "<p id='out'></p><script>function v(i){return document.getElementById(i).value}"
            "function show(t){document.getElementById('out').textContent=t}%s</script></body></html>"
            % (title, title, body, script))


STATIC_PAGES = {
    "/page/agreement": page("User Agreement", "<p>Stand-in user agreement.</p>"),
    "/page/privacy": page("Privacy Policy", "<p>Stand-in privacy policy.</p>"),
    "/page/unsubscribe": page(
        "Delete Account", "<p>Your account and its data will be deleted.</p>"
        "<button onclick='android.cancel_confirm()'>Confirm</button>",
        "function cancel_res(r){show(r)}"),
    "/page/verify": page(
        "Verification", "<input id='phone' placeholder='Phone'><input id='name' placeholder='Full name'>"
        "<input id='birth' placeholder='dd-MM-yyyy'><button onclick=\"android.request_otp(v('phone'))\">"
        "Send code</button><input id='otp' placeholder='Code'><button onclick=\"android.verify_otp("
        "v('phone'),v('otp'))\">Check code</button><button onclick=\"android.page_finish(v('phone'),"
        "v('name'),v('birth'))\">Submit</button>",
        "function opt_result_success(r){show('Code sent')}function opt_result_error(e){show('Error: '+e)}"
        "function opt_verify_result(r){show(r=='1'?'Code accepted':'Error: '+r)}"),
}


def h5_page(backend, path, q):
    o = backend.orders.get(q.get("haoyou_order_id", ""))
    if o is None or o["kind"] != "h5":
        return 404, page("Unknown order", "")
    if path == "/h5/return":
        return 200, page("Payment " + ("complete" if o["status"] else "not completed"), "")
    e, esc = backend.item(o["prop_id"]), html.escape
    return 200, page("Pay", "<p>%s: %s %s</p><form method='post' action='/stub/pay'><input type='hidden' "
                     "name='order' value='%s'><input type='hidden' name='redirect' value='1'><button>Pay"
                     "</button></form><p><a href='%s'>Cancel</a></p>"
                     % (esc(o["title"]), e["amount"], esc(e["currency"]), esc(o["order_no"]), esc(return_url(o))))


class Handler(BaseHTTPRequestHandler):
    backend = None

    def log_message(self, *args):  # do_GET writes one line per request
        pass

    def do_GET(self):
        method, url = self.command, urlsplit(self.path)
        path, q = url.path, {k: v[-1] for k, v in parse_qs(url.query).items()}
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        headers, b = {}, self.backend
        try:
            with LOCK:
                if method == "POST" and path in API:
                    status, out = 200, self.api(path, raw)
                elif path in ("/stub/settings", "/stub/reset") and method == "POST":
                    if path == "/stub/reset":
                        b.reset()
                    else:
                        b.settings.update(json.loads(raw or b"{}"))
                    status, out = 200, {"code": 1, "msg": "ok", "d": b.live_settings()}
                elif path == "/stub/pay":
                    form = q if method == "GET" else {k: v[-1] for k, v in parse_qs(raw.decode()).items()}
                    try:
                        o = b.stub_pay(str(form.get("order") or form.get("order_no") or ""))
                    except ApiError as e:
                        status, out = 404, dict(zip(("code", "msg"), e.args))
                    else:
                        status, out = 200, {"code": 1, "msg": "ok", "d": o}
                        if str(form.get("redirect")) == "1":
                            status, out, headers = 302, "", {"Location": return_url(o)}
                elif path == "/stub/state" and method == "GET":
                    status, out = 200, {"settings": b.live_settings(), "accounts": list(b.accounts.values()),
                                        "orders": list(b.orders.values()), "reports": b.reports,
                                        "pending": b.pending, "auths": b.auths, "reset_links": b.reset_links,
                                        "otps": b.otps}
                elif path in STATIC_PAGES and method == "GET":
                    status, out = 200, STATIC_PAGES[path]
                elif path in ("/h5/InPay", "/h5/return") and method == "GET":
                    status, out = h5_page(b, path, q)
                else:
                    status, out = 404, {"code": 404, "msg": "not found: " + path}
        except Exception as e:  # a stand-in bug or a bad test body: answer 500 and say why
            status, out = 500, {"code": 500, "msg": "%s: %s" % (type(e).__name__, e)}
        body = out.encode() if isinstance(out, str) else json.dumps(out).encode()
        self.send_response(status)
        self.send_header("Content-Type", "text/html; charset=utf-8" if isinstance(out, str)
                         else "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        for k, v in headers.items():
            self.send_header(k, v)
        self.end_headers()
        self.wfile.write(body)
        note = " code=%s %s" % (out.get("code"), out.get("msg", "")) if isinstance(out, dict) and "code" in out else ""
        sys.stderr.write("%s %s %s %d%s\n" % (time.strftime("%H:%M:%S"), method, path, status, note))

    do_POST = do_GET

    def api(self, path, raw):
        try:
            p = json.loads(raw or b"{}")
        except ValueError:
            p = None
        if not isinstance(p, dict):
            return {"code": 1001, "msg": "body is not a JSON object"}
        if not sign_ok(p):
            return {"code": 0, "msg": "sign error"}
        fn = API[path]
        try:
            d = fn(self.backend, p) if callable(fn) else getattr(self.backend, fn)(p)
        except ApiError as e:
            return dict(zip(("code", "msg"), e.args))
        return {"code": 1, "msg": "ok", "d": d}


class OtpHandler(BaseHTTPRequestHandler):
    """The OTP service of app/auth/Otp*Task at its fixed test host (HTTPS): a request for a phone
    number makes a 6-digit code (listed under "otps" in /stub/state, as an SMS would carry it);
    verifying it answers statusCode "001". Bodies must carry the signature header RequestSigner
    makes (the SDK's sign over the body's fields). The tasks' field names are blank, so are these."""
    backend = None

    def log_message(self, *args):
        pass

    def do_POST(self):
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        try:
            body = json.loads(raw or b"{}")
        except ValueError:
            body = None
        path, otps = urlsplit(self.path).path, self.backend.otps
        with LOCK:
            if not isinstance(body, dict) or self.headers.get("signature") != sign_of(body):
                out = {"statusCode": "401", "errorMessage": "invalid signature"}
            elif path == "/otp/request" and body.get("phoneNumber"):
                request_id, code = secrets.token_hex(8), "%06d" % secrets.randbelow(10 ** 6)
                otps[code] = {"request": request_id, "phone": body["phoneNumber"]}
                out = {"statusCode": "001", "objectResponse": {"": request_id}}
            elif path == "/otp/verify" and str(body.get("")) in otps:
                del otps[str(body.get(""))]
                out = {"statusCode": "001"}
            else:
                out = {"statusCode": "002", "errorMessage": "Wrong or expired OTP"}
        data = json.dumps(out).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)
        sys.stderr.write("%s OTP %s %s\n" % (time.strftime("%H:%M:%S"), path, out["statusCode"]))


def main():
    global BASE
    ap = argparse.ArgumentParser(description="Backend stand-in for the SDK (see the module doc).")
    ap.add_argument("--port", type=int, default=urlsplit(CONFIG["serverUrl"]).port,
                    help="port to listen on (default: the port of serverUrl in hysdk.xml)")
    ap.add_argument("--settings", type=Path, default=HERE / "settings.json", help="init params file")
    ap.add_argument("--catalogue", type=Path, default=REPO / "stubs/resources/catalogue.json",
                    help="product catalogue file")
    ap.add_argument("--otp-cert", type=Path, help="PEM certificate (with its key) for the OTP service stand-in")
    ap.add_argument("--otp-port", type=int, default=443, help="port of the OTP service stand-in")
    args = ap.parse_args()
    Handler.backend = OtpHandler.backend = Backend(args.settings, args.catalogue)
    if args.otp_cert:
        otp = ThreadingHTTPServer(("127.0.0.1", args.otp_port), OtpHandler)
        context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        context.load_cert_chain(args.otp_cert)
        otp.socket = context.wrap_socket(otp.socket, server_side=True)
        threading.Thread(target=otp.serve_forever, daemon=True).start()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    BASE = "http://127.0.0.1:%d" % server.server_address[1]
    sys.stderr.write("backend stand-in on %s (game %s)\n" % (BASE, GAME))
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
