#!/usr/bin/env python3
"""Stand-in for the app's two servers, which can't be had here: the FAQ server
(http://www.appserver.example/gcm/faq.php, read by fjsonparser) and the message server
(http://www.msgserver.example/T2Mp/mesnger/jfirst1.php?id=<id> and fupd.php?id=<id>, read by
xmlcheck). It answers both on 127.0.0.1 port 80 (binding it needs root), from its own data files
beside it; /etc/hosts must map both names to 127.0.0.1 (see README.md):
  faq.php      the questions and answers of faq.json, as a JSON array of {"question", "answer"}
  jfirst1.php  the messages of messages.json for that id not yet delivered, as a JSON array of
               {"msg", "frm", "stime"}
  fupd.php     marks that id's messages delivered, so the next jfirst1.php returns none; the
               marks last while this process runs
Start: python3 stubs/standin.py (Ctrl-C stops it). Each request is logged on stderr.
"""
import json
import os
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
delivered = set()  # indexes into messages.json


def load(name):
    with open(os.path.join(HERE, name), encoding="utf-8") as f:
        return json.load(f)


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        uid = parse_qs(url.query).get("id", [""])[0]
        page = url.path.rsplit("/", 1)[-1]
        if page == "faq.php":
            body = [{"question": q["question"], "answer": q["answer"]} for q in load("faq.json")]
        elif page in ("jfirst1.php", "fupd.php"):
            msgs = load("messages.json")
            mine = [i for i, m in enumerate(msgs) if m["id"] == uid and i not in delivered]
            if page == "fupd.php":
                delivered.update(mine)
                mine = []
            body = [{k: msgs[i][k] for k in ("msg", "frm", "stime")} for i in mine]
        else:
            self.send_error(404)
            return
        data = json.dumps(body).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        self.rfile.read(int(self.headers.get("Content-Length") or 0))
        self.do_GET()


if __name__ == "__main__":
    try:
        HTTPServer(("127.0.0.1", 80), Handler).serve_forever()
    except KeyboardInterrupt:
        pass
