package com.zenvator.doctor.bean;

/**
 * A doctor as the newer screens pass him on: id, name, avatar and IM id.
 */
public class DoctorBean implements java.io.Serializable {

    private String id;
    private String name;
    private String avatar;
    private String imid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getImid() {
        return imid;
    }

    public void setImid(String imid) {
        this.imid = imid;
    }
}
