/*
 * Wraps a station list; getList returns a new, unstored empty list instead of null.
 */
package com.belvara.model.bean;

import java.util.ArrayList;
import java.util.List;

public class StationListBean {
  private List<StationBean> list;

  public List<StationBean> getList() {
    return list == null ? new ArrayList<>() : list;
  }

  public void setList(List<StationBean> list) {
    this.list = list;
  }
}
