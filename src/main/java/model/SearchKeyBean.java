package model;

/**
 * One remembered search text of a search screen's history.
 */
public class SearchKeyBean {

    private final String searchKey;

    public SearchKeyBean(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getSearchKey() {
        return searchKey;
    }
}
