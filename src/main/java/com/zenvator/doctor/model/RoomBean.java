/*
 * Holds one department entry, with its id, parent id, picture and name, set and read through plain
 * accessors.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

public class RoomBean implements Serializable{//科室信息

	private static final long serialVersionUID = -773852005813013735L;
	
	String id;//ID
	/**
	 * parId refers to another entry's id; nothing here checks that the entry exists or that the
	 * links form no cycle.
	 */
	String parId;//父类ID
	String roomPic;//科室图片
	String roomname;//科室名
	public String getId() {
		return id;
	}
	public String getParId() {
		return parId;
	}
	public String getRoomPic() {
		return roomPic;
	}
	public String getRoomname() {
		return roomname;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setParId(String parId) {
		this.parId = parId;
	}
	public void setRoomPic(String roomPic) {
		this.roomPic = roomPic;
	}
	public void setRoomname(String roomname) {
		this.roomname = roomname;
	}
}
