package app.callback;

import i.b_2;

/**
 * On failure, shows the network error dialog and prints the trace. Any response, error status
 * included, is ignored.
 */
public  class ShowErrorCallbackAlt implements i.d_2
{
    public final HomeFragment home;

    public ShowErrorCallbackAlt(HomeFragment home)
    {
        this.home = home;
    }

    @Override
    public void a(b_2 call, Throwable t)
    {
        home.showErrorDialog("Network Error -Try again or Contact support@app-help.example");
        t.printStackTrace();
    }

    @Override
    public void b(b_2 call, i.n response)
    {

    }
}
