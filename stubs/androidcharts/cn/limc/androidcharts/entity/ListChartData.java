// Stand-in for the unserved limc Android-Charts library (cn.limc.androidcharts): the members the app calls.
package cn.limc.androidcharts.entity;

import java.util.ArrayList;
import java.util.List;

/** A chart's data, indexed as the list it was made from. */
public class ListChartData<T> {
    private final List<T> datas;

    public ListChartData(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public T get(int index) {
        return datas.get(index);
    }

    public int size() {
        return datas.size();
    }
}
