package model;

/**
 * A department (room) as the newer department lists give it: its id, name and the organisation
 * (hospital) it belongs to. Fields are named as the replies' keys, for JsonBeanMapper.
 */
public class RoomBean implements java.io.Serializable {

    private String roomId;
    private String roomName;
    private String roomOrgName;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomOrgName() {
        return roomOrgName;
    }
}
