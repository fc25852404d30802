"""Stand-in for the shop's server, so that the app can be run on this machine.

It answers the app's POST to /mobileshopfiltertree from a vendors data file (vendors.json beside
this script, or the path given as the first argument), and serves the files beside it on GET
(slider images and category icons). It listens on localhost:8765, the port that url_base names.

    python3 stubs/shop_server.py [DATA.json]
"""
import json
import os
import sys
from functools import partial
from http.server import HTTPServer, SimpleHTTPRequestHandler
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = sys.argv[1] if len(sys.argv) > 1 else os.path.join(HERE, "vendors.json")


def command_result(form, host):
    with open(DATA) as f:
        vendor = json.load(f).get(form.get("vendorid", [""])[0])
    if vendor is None:
        return {"success": 0, "message": "Unknown vendor"}
    if int(form.get("versioncode", ["0"])[0]) < vendor["minVersionCode"]:
        return {"success": 0, "message": "This version of the app is no longer supported. Please update it."}
    return {"success": 1, "data": {
        "merchantCategoryLevel": vendor["merchantCategoryLevel"],
        "vendorInfo": {"name": vendor["name"]},
        "merchantSliders": [{"image": "http://%s/%s" % (host, image)} for image in vendor["sliders"]],
        "outletFilterTree": [dict(outlet, categories=vendor["categories"]) for outlet in vendor["outlets"]]}}


class Handler(SimpleHTTPRequestHandler):
    def do_POST(self):
        if self.path.rstrip("/") != "/mobileshopfiltertree":
            return self.send_error(404)
        form = parse_qs(self.rfile.read(int(self.headers.get("Content-Length", 0))).decode())
        body = json.dumps({"commandResult": command_result(form, self.headers["Host"])}).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    HTTPServer(("localhost", 8765), partial(Handler, directory=HERE)).serve_forever()
