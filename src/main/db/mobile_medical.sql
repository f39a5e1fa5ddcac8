-- Area tables of assets/mobile_medical.db, which MobileMedicalDoctorStartActivity copies to the app's databases
-- folder and the area pickers read: columns by position (id, name, level, upid, usetype); upid 0 = province.
CREATE TABLE pre_common_district (
    id INTEGER PRIMARY KEY,
    name TEXT NOT NULL,
    level INTEGER NOT NULL,
    upid INTEGER NOT NULL,
    usetype INTEGER NOT NULL DEFAULT 0
);
INSERT INTO pre_common_district VALUES (1, '北京市', 1, 0, 0);
INSERT INTO pre_common_district VALUES (2, '上海市', 1, 0, 0);
INSERT INTO pre_common_district VALUES (3, '广东省', 1, 0, 0);
INSERT INTO pre_common_district VALUES (4, '浙江省', 1, 0, 0);
INSERT INTO pre_common_district VALUES (101, '东城区', 2, 1, 0);
INSERT INTO pre_common_district VALUES (102, '西城区', 2, 1, 0);
INSERT INTO pre_common_district VALUES (103, '海淀区', 2, 1, 0);
INSERT INTO pre_common_district VALUES (201, '黄浦区', 2, 2, 0);
INSERT INTO pre_common_district VALUES (202, '徐汇区', 2, 2, 0);
INSERT INTO pre_common_district VALUES (301, '广州市', 2, 3, 0);
INSERT INTO pre_common_district VALUES (302, '深圳市', 2, 3, 0);
INSERT INTO pre_common_district VALUES (401, '杭州市', 2, 4, 0);
INSERT INTO pre_common_district VALUES (402, '宁波市', 2, 4, 0);
INSERT INTO pre_common_district VALUES (30101, '天河区', 3, 301, 0);
INSERT INTO pre_common_district VALUES (30102, '越秀区', 3, 301, 0);
INSERT INTO pre_common_district VALUES (40101, '西湖区', 3, 401, 0);
