/*
 * Fragment base that, once its view exists, runs a fixed setup order (initData, initViews,
 * initListeners) and then starts a load unless shouldLoadOnCreate returns false. Each load builds
 * a new DataLoadTask, whose doInBackground passes the string params to the subclass's fetchData.
 * Results are routed back to onDataLoaded or onLoadError. The context is captured in onViewCreated
 * and read by the task constructor.
 */
package com.selsatec.android.widget.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.widget.ProgressTask;

import com.selsatec.framework.dto.DataFromServer;

public abstract class DataLoadableFragment extends BaseFragment {
    private Context context;
    /**
     * Never written, so subclasses change this by overriding shouldLoadOnCreate.
     */
    private boolean loadOnCreate = true;

    public static Context getFragmentContext(DataLoadableFragment dataLoadableFragment) {
        return dataLoadableFragment.context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialize(view, savedInstanceState);
        // Assigned after initialize, so a load started inside initialize on first creation would
        // build its task with a null context.
        context = getContext();
        if (shouldLoadOnCreate()){
            loadData();
        }
    }

    public void initialize(View view, Bundle savedInstanceState) {
        initData();
        initViews(view, savedInstanceState);
        initListeners();
    }

    public void initData() {
    }

    public void initViews(View view, Bundle savedInstanceState) {
    }

    public void initListeners() {
    }

    public boolean shouldLoadOnCreate() {
        return loadOnCreate;
    }

    public abstract DataFromServer fetchData(String... params);

    public void executeLoad(boolean shouldShowProgress, String... params) {
        // Each call builds a new task, passing the progress flag to it.
        DataLoadTask dataLoadTask = new DataLoadTask(shouldShowProgress);
        dataLoadTask.execute(params);
    }

    public void loadData(String... params) {
        // Called with no arguments, it hands an empty array, not null, on to executeLoad.
        executeLoad(true, params);
    }

    public void onLoadError(Object result) {
    }

    public abstract void onDataLoaded(Object result);

    public class DataLoadTask extends ProgressTask<String, Integer, DataFromServer> {
        public DataLoadTask(boolean isShowProgress) {
            super(getFragmentContext(DataLoadableFragment.this));
            setShowProgress(isShowProgress);
        }

        @Override
        public DataFromServer doInBackground(String... params) {
            return fetchData(params);
        }

        @Override
        public void onPostExecute(Object result) {
            // The progress dialog goes; a success hands on its return value, anything else goes to
            // onLoadError.
            super.onPostExecute(result);
        }

        @Override
        public void onPostExecuteImpl(Object result) {
            // Forwards the result unchanged to the subclass.
            onDataLoaded(result);
        }

        @Override
        public void onFailure(Object error) {
            // Forwards the error unchanged to the overridable onLoadError hook.
            onLoadError(error);
        }
    }
}
