#!/usr/bin/env python3
"""Makes src/main/assets/data/card.db, the word pairs of the card game (谁是卧底).

CardDatabaseHelper copies the file from the assets and reads cards_table: column 0 cards_id,
1 the civilians' word, 2 the undercover's word, 3 times (how many rounds have used the pair;
a deal draws from the pairs whose times equals the helper's round). It keeps a file whose
user_version is 1. Run from the project's root: python3 tools/make_card_db.py
"""
import os
import sqlite3

PAIRS = [
    ("牛奶", "豆浆"), ("饺子", "包子"), ("面条", "米线"), ("可乐", "雪碧"), ("火锅", "麻辣烫"),
    ("汉堡", "三明治"), ("蛋糕", "面包"), ("橙子", "橘子"), ("西瓜", "哈密瓜"), ("草莓", "樱桃"),
    ("咖啡", "奶茶"), ("啤酒", "白酒"), ("烤鸭", "烧鸡"), ("粽子", "汤圆"), ("月饼", "元宵"),
    ("筷子", "勺子"), ("酸奶", "奶酪"), ("油条", "麻花"), ("馒头", "花卷"), ("豆腐", "豆花"),
    ("红茶", "绿茶"), ("醋", "酱油"), ("香菜", "芹菜"), ("土豆", "红薯"), ("鸡翅", "鸡腿"),
    ("薯条", "薯片"), ("冰淇淋", "雪糕"), ("巧克力", "糖果"), ("米饭", "炒饭"), ("烧烤", "铁板烧"),
    ("寿司", "饭团"), ("披萨", "馅饼"), ("苹果", "梨"), ("葡萄", "提子"), ("香蕉", "芭蕉"),
    ("饼干", "威化"), ("鱼丸", "虾丸"), ("排骨", "牛排"), ("凉皮", "凉面"), ("馄饨", "水饺"),
]

path = os.path.join("src", "main", "assets", "data", "card.db")
if os.path.exists(path):
    os.remove(path)
db = sqlite3.connect(path)
db.execute("CREATE TABLE cards_table (cards_id INTEGER PRIMARY KEY, civilian TEXT NOT NULL,"
           " undercover TEXT NOT NULL, times INTEGER NOT NULL DEFAULT 0)")
db.executemany("INSERT INTO cards_table (civilian, undercover) VALUES (?, ?)", PAIRS)
db.execute("PRAGMA user_version = 1")
db.commit()
db.execute("VACUUM")
db.close()
print(path, len(PAIRS), "pairs")
