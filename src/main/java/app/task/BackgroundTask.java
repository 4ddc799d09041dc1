/*
 * Runs a task in three stages: execute passes startTask to BackgroundExecutor.runOnMainThread,
 * which calls onPreExecute and then hands computeResult to runInBackground. computeResult calls
 * doInBackground and passes its result back through runOnMainThread to deliverResult, which calls
 * onPostExecute.
 */
package app.task;

import app.executor.BackgroundExecutor;

public abstract class BackgroundTask<Params,Progress,Result> {
	
	  private void startTask(final Object[] params) {  
	    	 this.onPreExecute();  //pre execute - user code
	    	 
	    	 BackgroundExecutor.runInBackground(new Runnable() {
					@Override
					public void run() {
						computeResult(params);
					}
				});
		}
	    	
	    private void deliverResult(final Object result)
	    {
	    	this.onPostExecute((Result) result); //post execute - user code
	    }
	    
	    @SuppressWarnings("unchecked")
		private void computeResult(final Object[] params) {  //background execute - user code
	    	// The array is the same one given to execute, carried as Object[] and cast back here
	    	// without a check.
	    	final Result result = doInBackground((Params[]) params); //doInBackground - user code
		    	BackgroundExecutor.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						// The result is captured as a final local so the main-thread Runnable can
						// hand it to onPostExecute.
						deliverResult(result);
					}
				});
		}


	public void execute(final Params... params) {
		 BackgroundExecutor.runOnMainThread(new Runnable() {

				@Override
				public void run() {
					startTask(params);
				}
			});
	}
	
	public void onPreExecute()
    {
    	//Just pre init
    }
    
    public void onPostExecute(Result result)
    {
    	//Just update gui
    }
    
    public abstract Result doInBackground(Params... params);

}
