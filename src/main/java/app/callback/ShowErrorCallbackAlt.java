/*
 * Same behaviour as ShowErrorCallback: a transport failure opens the network dialog, and a
 * response of any status does nothing.
 */
package app.callback;

import retrofit2.Call;

public  class ShowErrorCallbackAlt implements retrofit2.Callback
{
    public final HomeFragment home;

    public ShowErrorCallbackAlt(HomeFragment home)
    {
        this.home = home;
    }

    @Override
    public void onFailure(Call call, Throwable t)
    {
        home.showErrorDialog("Network Error -Try again or Contact support@app-help.example");
        t.printStackTrace();
    }

    @Override
    public void onResponse(Call call, retrofit2.Response response)
    {

    }
}
