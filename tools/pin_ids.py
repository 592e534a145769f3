#!/usr/bin/env python3
"""Writes <out>/values/public.xml: each resource that src/main/res defines, pinned to the value its name
has in the id classes (unnamed/*Ids.java, Dimen, ConfigValues, com/belnenex/update/*Res.java).
aapt fails on a pin for an undefined resource, so only defined ones are pinned. Usage: pin_ids.py <root> <out>"""
import os
import re
import sys

TYPES = {0x02: "drawable", 0x03: "layout", 0x05: "raw", 0x06: "color", 0x07: "dimen", 0x08: "string",
         0x09: "style", 0x0a: "id", 0x0b: "integer", 0x0d: "menu"}
FIELD = re.compile(r"public\s+static\s+final\s+int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;")
VALUE = re.compile(r"<(string|color|dimen|style|integer|item|bool|array|string-array|integer-array)\b[^>]*\bname=\"([^\"]+)\"([^>]*)>")
NEW_ID = re.compile(r"@\+id/(\w+)")


def given_values(root):
    values = {}
    for folder in ("src/main/java/unnamed", "src/main/java/com/belnenex/update"):
        for name in sorted(os.listdir(os.path.join(root, folder))):
            with open(os.path.join(root, folder, name), encoding="utf-8") as f:
                for field, value in FIELD.findall(f.read()):
                    value = int(value, 0)
                    kind = TYPES.get((value >> 16) & 0xff)
                    if kind and value >> 24 == 0x7f:
                        values[(kind, field)] = value
    return values


def defined(res):
    found = set()
    for folder in os.listdir(res):
        kind = folder.split("-")[0]
        for name in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, name)
            if kind != "values":
                found.add((kind, name.split(".")[0]))
            if not name.endswith(".xml"):
                continue
            with open(path, encoding="utf-8") as f:
                text = f.read()
            found.update(("id", n) for n in NEW_ID.findall(text))
            if kind == "values":
                for tag, n, rest in VALUE.findall(text):
                    if tag == "item":
                        m = re.search(r'type="(\w+)"', rest)
                        tag = m.group(1) if m else None
                    if tag:
                        found.add((tag, n))
    return found


def main(root, out):
    values = given_values(root)
    have = defined(os.path.join(root, "src/main/res"))
    os.makedirs(os.path.join(out, "values"), exist_ok=True)
    lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
    for (kind, name), value in sorted(values.items(), key=lambda kv: kv[1]):
        if (kind, name) in have:
            if kind == "id":
                # ids made by @+id in a layout are not seen here by aapt: declare them beside the pin
                lines.append('    <item type="id" name="%s"/>' % name)
            lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, value))
    lines.append("</resources>")
    with open(os.path.join(out, "values", "public.xml"), "w", encoding="utf-8") as f:
        f.write("\n".join(lines) + "\n")


if __name__ == "__main__":
    main(sys.argv[1], sys.argv[2])
