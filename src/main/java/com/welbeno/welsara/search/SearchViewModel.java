/*
 * Lets the search screens share a clear signal and a chosen keyword through LiveData.
 */
package com.welbeno.welsara.search;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SearchViewModel extends ViewModel {
    public MutableLiveData<Boolean> clearEvent = new MutableLiveData<>();
    public MutableLiveData<String> keyword = new MutableLiveData<>();
}
