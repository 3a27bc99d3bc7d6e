#!/usr/bin/env python3
"""Writes the game's placeholder art: plain filled rectangles as PNG, and the two image packs
(int count, count int offsets from the end of the header, then the entries; count = entries + 1).
Run it from this folder: python3 make_art.py"""
import struct
import zlib


def png(width, height, rgb):
    row = b"\0" + bytes(rgb) * width
    chunk = lambda kind, data: struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(row * height)) + chunk(b"IEND", b""))


def pack(path, entries):
    offsets, data = [], b""
    for entry in entries:
        offsets.append(len(data))
        data += entry
    offsets.append(len(data))
    with open(path, "wb") as out:
        out.write(struct.pack(">I", len(offsets)) + b"".join(struct.pack(">I", o) for o in offsets) + data)


def write(path, width, height, rgb):
    with open(path, "wb") as out:
        out.write(png(width, height, rgb))


write("meLogo.png", 64, 32, (255, 102, 0))
write("pet/battle/petArrow.png", 8, 6, (255, 220, 0))
write("pet/battle/bg.png", 24, 24, (40, 120, 40))
write("pet/battle/attack.png", 16, 16, (220, 40, 40))
write("pet/battle/skill.png", 16, 16, (60, 100, 230))
write("pet/battle/potion.png", 16, 16, (60, 200, 90))
for name, rgb in (("1", (200, 160, 60)), ("2", (150, 90, 200)), ("3", (90, 180, 200))):
    write("pet/" + name + ".png", 48, 32, rgb)

skin, shirt, trousers, shoes, hair = (240, 200, 160), (60, 120, 220), (50, 50, 90), (90, 50, 20), (70, 40, 20)
pack("main.dat", [
    png(33, 56, (230, 190, 150)),  # 0 avatar base (also the board icon)
    png(18, 11, hair),             # 1 avatar icon
    png(18, 8, (255, 255, 255)),   # 2 cursor, two 9-pixel frames
    png(8, 6, skin), png(8, 6, skin),             # 3, 4 hands
    png(38, 6, shoes), png(38, 6, shoes),         # 5, 6 feet
    png(18, 16, shirt), png(18, 16, shirt),       # 7, 8 bodies
    png(14, 8, trousers), png(14, 8, trousers),   # 9, 10 legs
    png(34, 8, shirt), png(34, 8, shirt),         # 11, 12 arms
    png(22, 20, skin), png(22, 20, skin),         # 13, 14 heads
    png(30, 6, (20, 20, 20)),      # 15 ground shadow
    png(64, 16, (255, 200, 0)),    # 16 message icon, four frames
    png(120, 12, (200, 200, 255)), # 17 symbol icons, ten of 12 pixels
])
pack("common.dat", [
    png(70, 14, (255, 255, 160)),  # 0 sparkles, five frames of 14
    png(22, 6, (20, 20, 20)),      # 1 unit shadow
    png(96, 24, (255, 80, 40)),    # 2 hit effect, four frames of 24
    png(96, 24, (255, 255, 255)),  # 3 jump effect
    png(96, 24, (120, 160, 255)),  # 4 fall effect
    png(96, 24, (255, 120, 220)), png(96, 24, (120, 255, 120)), png(96, 24, (255, 230, 80)),  # 5-7 skills
] + [png(1, 1, (0, 0, 0))] * 6 + [
    png(119, 12, (255, 102, 0)),   # 14 waiting letters
])
