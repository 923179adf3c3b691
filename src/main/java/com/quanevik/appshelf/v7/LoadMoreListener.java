package com.quanevik.appshelf.v7;

public interface LoadMoreListener {

    void loadMore();
}
