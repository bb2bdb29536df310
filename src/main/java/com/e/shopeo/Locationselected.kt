/*
 * Lets a user narrow their location in three steps (state, then district, then locality) and posts
 * the final choice to the server before opening Home. One RecyclerView and one shared list serve
 * all three steps. Each fetch clears the list, calls AppUtils' service, rebuilds the list from the
 * JSON reply and attaches a fresh CategoryAdapter. That adapter's item click stores the chosen id
 * and starts the next fetch. The three header views act as tabs, with the active one drawn
 * cardgrey with white text; stateid, cityid and tehsilid carry choices between steps, and submit
 * sends only when all three are non-empty.
 */
package com.e.shopeo

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.e.shopeo.Adapter.CategoryAdapter
import com.e.shopeo.Model.CategroyModel
import com.e.shopeo.Utility.Utility
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import com.jaago.tum.jaagotum.NetworkCall.AppUtils

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The selection lives only in instance fields, and onCreate always begins again from the state
 * list because savedInstanceState is not read.
 */
class Locationselected : BaseActivity() {

    /**
     * Read in onCreate and stays null when no "userid" was stored; apilocationupdate then sends it
     * as JSON null, since Gson's addProperty stores a null string as JsonNull.
     */
    var userid:String?=""
    /**
     * Single backing list for whichever level is on screen. apigetstate, apigetcity and
     * apigettehshil each clear it before refilling, so a successful load never mixes states with
     * districts or localities.
     */
    val locationlist = ArrayList<CategroyModel>()
    /**
     * Empty string means no state chosen, which blocks the city tab, the state reload and submit.
     */
    var stateid: String? = ""
    /**
     * Reset to empty whenever a different state row is picked, so a district from the old state
     * can't be submitted with the new one.
     */
    var cityid: String? = ""
    /**
     * Set only by a locality row click; cleared when the state or city tab reloads a list.
     */
    var tehsilid: String? = ""
    /**
     * Row index of the chosen state, kept as a string and handed to each new state adapter; "-1"
     * means no row chosen.
     */
    var stateposition: String? = "-1"
    /**
     * Same role for the district list; set back to "-1" when a new state is picked, since indexes
     * into the old state's districts no longer apply.
     */
    var cityposition: String? = "-1"

    /**
     * Shared by all four requests: each shows it before calling, and every response, failure and
     * offline branch dismisses it.
     */
    lateinit var pDialog: ProgressDialog

    lateinit var mainrelay: RelativeLayout

    lateinit var tvstate: TextView
    /**
     * Made visible only when a list reply has a status other than "true", and hidden at the start
     * of each successful HTTP response.
     */
    lateinit var tvdata: ImageView
    lateinit var tvcity: TextView
    lateinit var tvtehsil: TextView

    /**
     * Hidden when the state or city tab is tapped, and shown again only by a locality row click.
     */
    lateinit var tvsubmit: Button

    lateinit var imgback: ImageView

    lateinit var rvloction: RecyclerView

    /**
     * Binds the views, wires the three tabs and submit, then requests the state list at once, so
     * the screen opens on step one.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chooseaddress)
        this.mainrelay = findViewById<View>(R.id.mainrelay) as RelativeLayout
        this.tvstate = findViewById<View>(R.id.tvstate) as TextView
        this.tvdata = findViewById<View>(R.id.tvdata) as ImageView

        this.tvcity = findViewById<View>(R.id.tvcity) as TextView
        this.tvtehsil = findViewById<View>(R.id.tvtehsil) as TextView

        this.rvloction = findViewById<View>(R.id.rvloction) as RecyclerView

        this.tvsubmit = findViewById<View>(R.id.tvsubmit) as Button

        this.imgback = findViewById<View>(R.id.imgback) as ImageView

        // Routes to onBackPressed, whose override is empty, so this tap leaves the screen in
        // place; in this class, code leaves the screen only by starting Home after a successful
        // submit.
        imgback!!.setOnClickListener { onBackPressed() }

        rvloction!!.setHasFixedSize(true)
        var layoutManager = LinearLayoutManager(this@Locationselected, RecyclerView.VERTICAL, false)

        rvloction!!.setLayoutManager(layoutManager)

        // getString returns the null default when the private "MyPrf" file holds no "userid".
        var sp = getSharedPreferences("MyPrf", MODE_PRIVATE)
        userid= sp.getString("userid",null)

        // Built once and dismissed at once so it starts hidden; the api methods show and dismiss
        // this same instance.
        pDialog = Utility.progressDialog(this@Locationselected)
        pDialog.dismiss()

        // Recolors to the state tab first, but refetches states only when a state is already
        // chosen; with stateid empty it shows a prompt and leaves the current list as it is.
        tvstate.setOnClickListener {

            tvsubmit!!.setVisibility(View.GONE)

            tvstate!!.setBackgroundColor(getResources().getColor(R.color.cardgrey))
            tvcity!!.setBackgroundColor(getResources().getColor(R.color.white))
            tvtehsil!!.setBackgroundColor(getResources().getColor(R.color.white))

            tvstate!!.setTextColor(getResources().getColor(R.color.white))
            tvcity!!.setTextColor(getResources().getColor(R.color.black))
            tvtehsil!!.setTextColor(getResources().getColor(R.color.black))

            // On a String? this is Kotlin's nullable equals, so a null stateid would count as
            // non-empty rather than throw.
            if (stateid.equals("")) {
                Snackbar.make(
                    mainrelay,
                    "Please select your state", Snackbar.LENGTH_SHORT
                ).show()
            } else {
                // Clearing the locality keeps submit rejecting until a locality is picked again
                // from a fresh list.
                tehsilid = ""
                val internalObject = JsonObject()

                internalObject.addProperty("app_key", AppUtils.getApiKey())

                apigetstate(internalObject)
            }

        }

        // Reloads the districts of the stored state. Unlike the state tab, colors change only
        // after the state check passes.
        tvcity.setOnClickListener {

            tvsubmit!!.setVisibility(View.GONE)

            if (stateid!!.equals("")) {
                Snackbar.make(
                    mainrelay,
                    "Please select your state", Snackbar.LENGTH_SHORT
                ).show()
            } else {

                tehsilid = ""

                tvstate!!.setBackgroundColor(getResources().getColor(R.color.white))
                tvcity!!.setBackgroundColor(getResources().getColor(R.color.cardgrey))
                tvtehsil!!.setBackgroundColor(getResources().getColor(R.color.white))

                tvstate!!.setTextColor(getResources().getColor(R.color.black))
                tvcity!!.setTextColor(getResources().getColor(R.color.white))
                tvtehsil!!.setTextColor(getResources().getColor(R.color.black))

                val internalObject = JsonObject()

                internalObject.addProperty("app_key", AppUtils.getApiKey())
                internalObject.addProperty(
                    "state_id",
                    stateid
                )

                apigetcity(internalObject)

            }

        }

        // Needs a district first. Unlike the other tabs, it neither hides tvsubmit nor clears
        // tehsilid, so a locality already picked stays valid for submit while the list reloads.
        tvtehsil.setOnClickListener {

            if (cityid!!.equals("")) {
                Snackbar.make(
                    mainrelay,
                    "Please select your locality", Snackbar.LENGTH_SHORT
                ).show()
            } else {

                tvstate!!.setBackgroundColor(getResources().getColor(R.color.white))
                tvcity!!.setBackgroundColor(getResources().getColor(R.color.white))
                tvtehsil!!.setBackgroundColor(getResources().getColor(R.color.cardgrey))

                tvstate!!.setTextColor(getResources().getColor(R.color.black))
                tvcity!!.setTextColor(getResources().getColor(R.color.black))
                tvtehsil!!.setTextColor(getResources().getColor(R.color.white))

                val internalObject = JsonObject()

                internalObject.addProperty("app_key", AppUtils.getApiKey())
                internalObject.addProperty(
                    "district_id",
                    cityid
                )

                apigettehshil(internalObject)


            }
        }


        // Starting highlight: state tab active, the other two white.
        tvstate.setBackgroundColor(getResources().getColor(R.color.cardgrey))
        tvcity.setBackgroundColor(getResources().getColor(R.color.white))
        tvtehsil.setBackgroundColor(getResources().getColor(R.color.white))

        tvstate.setTextColor(getResources().getColor(R.color.white))
        tvcity.setTextColor(getResources().getColor(R.color.black))
        tvtehsil.setTextColor(getResources().getColor(R.color.black))

        // States need no parent id, so the first request carries only the app key.
        val internalObject = JsonObject()
        internalObject.addProperty("app_key", AppUtils.getApiKey())

        apigetstate(internalObject)

        // Checks the ids in step order and reports only the first missing one. For example,
        // stateid "12" with cityid "" shows errordistrict and sends nothing.
        tvsubmit.setOnClickListener {

            if (stateid.equals("")) {
                Snackbar.make(mainrelay, R.string.errorstate, Snackbar.LENGTH_SHORT)
                    .show()
            } else if (cityid.equals("")) {
                Snackbar.make(mainrelay, R.string.errordistrict, Snackbar.LENGTH_SHORT)
                    .show()
            } else if (tehsilid.equals("")) {
                Snackbar.make(mainrelay, R.string.errorlocality, Snackbar.LENGTH_SHORT)
                    .show()
            } else {

                apilocationupdate()
            }
        }
    }

    /**
     * Fetches every state and makes them the current list: it empties the list, notifies the
     * attached adapter, shows the dialog, and calls the service only if a network is available.
     */
    private fun apigetstate(internalObject: JsonObject) {
        locationlist.clear()
        // No adapter is attached before the first list loads, so the safe call skips the notify on
        // the first run.
        rvloction!!.adapter?.notifyDataSetChanged()
        pDialog!!.show()
        if (AppUtils.isNetworkAvalilable(this)) {
            val call = AppUtils.getService().apigetstate(internalObject)

            call.enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    if (response!!.isSuccessful()) {
                        // Reserializes Gson's JsonObject to text and reparses it with org.json,
                        // whose getString and getJSONArray throw JSONException when a key is
                        // absent.
                        val result = response!!.body()!!.toString()

                        val jsob = JSONObject(result)
                        tvdata!!.setVisibility(View.GONE)

                        Log.e("jsob", "      " + jsob)

                        // Compares text, so only a status whose string form is exactly "true"
                        // fills the list; anything else shows tvdata and the server's msg.
                        if ((jsob.getString("status") == "true")) {
                            val states = jsob.getJSONArray("states")
                            for (i in 0 until states.length()) {
                                val state = states.getJSONObject(i)

                                // A state fills CategroyModel's seven values with id, name, Hindi
                                // name, region, country id and status, plus an empty seventh
                                // value.
                                locationlist.add(
                                    CategroyModel(
                                        state.getString("state_id"), state.getString("state_name"),state.getString("state_name_hindi"), state.getString("region"),
                                        state.getString("country_id"), state.getString("status")
                                        ,""
                                    )
                                )
                            }
                            Log.e("stateposition", "     " + stateposition)

                            // A new adapter is built on every load, carrying the saved
                            // stateposition.
                            val adapter = CategoryAdapter(
                                this@Locationselected, locationlist, stateposition!!,""
                            )
                            rvloction!!.setAdapter(adapter)
                            adapter.setItemClickListener(object : CategoryAdapter.ItemClickListener {
                                // Picking row 3 with id "12" sets stateid "12", clears cityid and
                                // cityposition, stores stateposition "3", and calls apigetcity
                                // with state_id "12". The district list therefore replaces the
                                // states without any tab tap.
                                override fun onItemClick(view: View?, pos: Int, id: String, title: String) {
                                    stateid = id
                                    // The district picked before belongs to the old state.
                                    cityid = ""; cityposition = "-1"
                                    Log.e("stateposition", "  22   " + pos.toString())
                                    stateposition = pos.toString()
                                    val internalObject = JsonObject()
                                    internalObject.addProperty("app_key", AppUtils.getApiKey())

                                    internalObject.addProperty(
                                        "state_id",
                                        id
                                    )
                                    apigetcity(internalObject)

                                }
                            })

                            pDialog!!.dismiss()
                        } else {
                            // No new adapter is attached on this branch; only tvdata and the
                            // server msg signal the result.
                            tvdata!!.setVisibility(View.VISIBLE)
                            pDialog!!.dismiss()
                            Snackbar.make(mainrelay, jsob.getString("msg"), Snackbar.LENGTH_SHORT)
                                .show()
                        }
                    } else {
                        pDialog!!.dismiss()
                        // For a non-2xx reply the body is not read; code 500 gets its own text and
                        // every other code the generic one.
                        if (response.code() == 500) {
                            Snackbar.make(mainrelay, "Internal server error", Snackbar.LENGTH_SHORT)
                                .show()
                        } else {
                            Snackbar.make(mainrelay, "Server has encountered a problem and needs to close. We are sorry for the inconvenience.", Snackbar.LENGTH_SHORT)
                                .show()
                        }
                    }
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    pDialog!!.dismiss()
                    // t.message is nullable; toString() on a null message shows the text "null".
                    Snackbar.make(mainrelay, t.message.toString(), Snackbar.LENGTH_SHORT).show()
                }
            })
        } else {

            // Offline: no request is made, and the dialog shown above is closed straight away.
            pDialog!!.dismiss()
            Snackbar.make(mainrelay, R.string.serverError, Snackbar.LENGTH_SHORT).show()

        }
    }

    /**
     * Same flow as apigetstate against the district endpoint, with state_id in the request. It
     * recolors to the city tab on any parsed reply, including a false status, so the highlight
     * follows the step that was asked for even when a state row click started it.
     */
    internal fun apigetcity(internalObject: JsonObject) {
        locationlist.clear()
        rvloction.adapter?.notifyDataSetChanged()
        pDialog.show()
        if (AppUtils.isNetworkAvalilable(this@Locationselected)) {
            val call = AppUtils.getService().apigetdistrict(internalObject)

            call.enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    if (response.isSuccessful()) {
                        val result = response.body()!!.toString()

                        val jsob = JSONObject(result)
                        tvdata!!.setVisibility(View.GONE)

                        Log.e("jsob", "      " + jsob)

                        if ((jsob.getString("status") == "true")) {


                            tvstate!!.setBackgroundColor(getResources().getColor(R.color.white))
                            tvcity!!.setBackgroundColor(getResources().getColor(R.color.cardgrey))
                            tvtehsil!!.setBackgroundColor(getResources().getColor(R.color.white))

                            tvstate!!.setTextColor(getResources().getColor(R.color.black))
                            tvcity!!.setTextColor(getResources().getColor(R.color.white))
                            tvtehsil!!.setTextColor(getResources().getColor(R.color.black))

                            // A district fills the seven values with id, name, Hindi name, state
                            // id, insert date, status and order_district.
                            val districts = jsob.getJSONArray("district")
                            for (i in 0 until districts.length()) {
                                val district = districts.getJSONObject(i)

                                locationlist.add(
                                    CategroyModel(
                                        district.getString("district_id"), district.getString("district_name"),district.getString("district_name_hindi"), district.getString("state_id"),
                                        district.getString("insert_date"), district.getString("status")
                                        ,district.getString("order_district")
                                    )
                                )
                            }

                            // Passes the saved cityposition, which a new state pick has reset to
                            // "-1".
                            val adapter = CategoryAdapter(
                                this@Locationselected, locationlist, cityposition!!,""
                            )
                            rvloction!!.setAdapter(adapter)

                            adapter.setItemClickListener(object : CategoryAdapter.ItemClickListener {
                                // Stores the district and its row index, then fetches its
                                // localities. tehsilid is not cleared here, so a locality picked
                                // earlier stays set until the next state or city tab tap.
                                override fun onItemClick(view: View?, pos: Int, id: String, title: String) {

                                    cityid = id

                                    cityposition = pos.toString()
                                    val internalObject = JsonObject()
                                    internalObject.addProperty("app_key", AppUtils.getApiKey())
                                    internalObject.addProperty(
                                        "district_id",
                                        id
                                    )
                                    apigettehshil(internalObject)

                                }
                            })

                            pDialog.dismiss()
                        } else {


                            tvstate!!.setBackgroundColor(getResources().getColor(R.color.white))
                            tvcity!!.setBackgroundColor(getResources().getColor(R.color.cardgrey))
                            tvtehsil!!.setBackgroundColor(getResources().getColor(R.color.white))

                            tvstate!!.setTextColor(getResources().getColor(R.color.black))
                            tvcity!!.setTextColor(getResources().getColor(R.color.white))
                            tvtehsil!!.setTextColor(getResources().getColor(R.color.black))

                            tvdata!!.setVisibility(View.VISIBLE)
                            pDialog.dismiss()
                            Snackbar.make(mainrelay, jsob.getString("msg"), Snackbar.LENGTH_SHORT)
                                .show()
                        }
                    } else {
                        pDialog.dismiss()
                        if (response.code() == 500) {
                            Snackbar.make(mainrelay, "Internal server error", Snackbar.LENGTH_SHORT)
                                .show()
                        } else {
                            Snackbar.make(mainrelay, "Server has encountered a problem and needs to close. We are sorry for the inconvenience.", Snackbar.LENGTH_SHORT)
                                .show()
                        }
                    }
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    pDialog.dismiss()
                    Snackbar.make(mainrelay, t.message.toString(), Snackbar.LENGTH_SHORT).show()
                }
            })
        } else {
            pDialog.dismiss()
            Snackbar.make(mainrelay, R.string.serverError, Snackbar.LENGTH_SHORT).show()

        }

    }

    /**
     * Loads the localities of the district_id in the request and ends the chain: a row click
     * records the id and reveals submit, with no further request.
     */
    internal fun apigettehshil(internalObject: JsonObject) {
        Log.e("internalObject", "               " + internalObject)
        locationlist.clear()
        rvloction.adapter?.notifyDataSetChanged()
        pDialog.show()
        if (AppUtils.isNetworkAvalilable(this@Locationselected)) {
            val call = AppUtils.getService().apigetlocality(internalObject)

            call.enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    if (response.isSuccessful()) {
                        val result = response.body()!!.toString()

                        val jsob = JSONObject(result)
                        tvdata.setVisibility(View.GONE)

                        Log.e("jsob", "      " + jsob)

                        if ((jsob.getString("status") == "true")) {


                            tvstate.setBackgroundColor(getResources().getColor(R.color.white))
                            tvcity.setBackgroundColor(getResources().getColor(R.color.white))
                            tvtehsil.setBackgroundColor(getResources().getColor(R.color.cardgrey))

                            tvstate.setTextColor(getResources().getColor(R.color.black))
                            tvcity.setTextColor(getResources().getColor(R.color.black))
                            tvtehsil.setTextColor(getResources().getColor(R.color.white))

                            // A locality fills the seven values with id, name, Hindi name,
                            // district id, state id, pincode and status.
                            val localities = jsob.getJSONArray("locality")
                            for (i in 0 until localities.length()) {
                                val locality = localities.getJSONObject(i)

                                locationlist.add(
                                    CategroyModel(
                                        locality.getString("locality_id"), locality.getString("locality_name"), locality.getString("locality_name_hindi"),
                                        locality.getString("district_id"),
                                        locality.getString("state_id"), locality.getString("pincode")
                                        , locality.getString("status")
                                    )
                                )
                            }

                            // The position is always "-1" because no locality row index is kept
                            // between loads.
                            val adapter = CategoryAdapter(
                                this@Locationselected, locationlist, "-1",""
                            )
                            rvloction.setAdapter(adapter)

                            adapter.setItemClickListener(object : CategoryAdapter.ItemClickListener {
                                override fun onItemClick(view: View?, pos: Int, id: String, title: String) {
                                    // This is the last step; showing tvsubmit here is what makes
                                    // submit reachable again after a tab tap hid it.
                                    tehsilid=id
                                tvsubmit.setVisibility(View.VISIBLE)

                                }
                            })

                            pDialog.dismiss()
                        } else {


                            tvstate.setBackgroundColor(getResources().getColor(R.color.white))
                            tvcity.setBackgroundColor(getResources().getColor(R.color.white))
                            tvtehsil.setBackgroundColor(getResources().getColor(R.color.cardgrey))

                            tvstate.setTextColor(getResources().getColor(R.color.black))
                            tvcity.setTextColor(getResources().getColor(R.color.black))
                            tvtehsil.setTextColor(getResources().getColor(R.color.white))

                            tvdata.setVisibility(View.VISIBLE)
                            pDialog.dismiss()
                            Snackbar.make(mainrelay, jsob.getString("msg"), Snackbar.LENGTH_SHORT)
                                .show()
                        }
                    } else {
                        pDialog.dismiss()
                        if (response.code() == 500) {
                            Snackbar.make(mainrelay, "Internal server error", Snackbar.LENGTH_SHORT)
                                .show()
                        } else {
                            Snackbar.make(mainrelay, "Server has encountered a problem and needs to close. We are sorry for the inconvenience.", Snackbar.LENGTH_SHORT)
                                .show()
                        }
                    }
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    pDialog.dismiss()
                    Snackbar.make(mainrelay, t.message.toString(), Snackbar.LENGTH_SHORT).show()
                }
            })
        } else {
            pDialog.dismiss()
            Snackbar.make(mainrelay, R.string.serverError, Snackbar.LENGTH_SHORT).show()

        }
    }

    /**
     * Posts user_id, state_id, district_id and locality_id; the only call site is submit, after
     * all three location ids pass the empty check. On status "true" it opens Home with a fade and
     * shows the server msg on this screen's layout. This activity is not finished, and every other
     * reply or failure is reported by toast rather than snackbar.
     */
    fun apilocationupdate() {
        // Unlike the list loaders, the network check runs before the dialog is shown.
        if (AppUtils.isNetworkAvalilable(this@Locationselected)) {
            pDialog.show()
            val internalObject = JsonObject()
            internalObject.addProperty("app_key", AppUtils.getApiKey())
            internalObject.addProperty(
                "user_id",
                userid)
            internalObject.addProperty("state_id",
                stateid)
            internalObject.addProperty("district_id",
                cityid)
            internalObject.addProperty(
                "locality_id",
                tehsilid)

            Log.e("internalObject", "       l       " + internalObject)

            val call = AppUtils.getService().apisubmitshowproductlocation(internalObject)

            call.enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    if (response.isSuccessful()) {
                        val result = response.body()!!.toString()

                        val jsob = JSONObject(result)

                        // Same text comparison as the list loaders: only "true" counts as success.
                        if ((jsob.getString("status") == "true")) {

                            pDialog.dismiss()
                            // Home is started before the snackbar is made, so the message is
                            // attached to this activity's mainrelay, not to Home.
                            val i = Intent(this@Locationselected, Home::class.java)
                            startActivity(i)
                            overridePendingTransition(R.anim.fadein, R.anim.fadeout)
                            Snackbar.make(mainrelay, jsob.getString("msg"), Snackbar.LENGTH_SHORT)
                                .show()
                        } else {
                            pDialog.dismiss()
                            Toast.makeText(
                                this@Locationselected,
                                jsob.getString("msg"), Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        pDialog.dismiss()
                        // 500 gets its own text and every other non-2xx code the generic one,
                        // matching the list loaders but as toasts.
                        if (response.code() == 500) {
                            Toast.makeText(this@Locationselected, "Internal server error", Toast.LENGTH_SHORT).show()
                        } else {
                        Toast.makeText(this@Locationselected, "Server has encountered a problem and needs to close. We are sorry for the inconvenience.", Toast.LENGTH_SHORT).show()	                                    }
                    }
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    pDialog.dismiss()
                    Toast.makeText(this@Locationselected, t.message, Toast.LENGTH_SHORT).show()
                }
            })
    } else {
        // Offline: nothing is sent, and the ids stay as chosen, so tapping submit again retries
        // with the same values.
        pDialog.dismiss()
        Snackbar.make(mainrelay, R.string.serverError, Snackbar.LENGTH_SHORT).show()

        }

    }




    // Back navigation is disabled on this screen
    override fun onBackPressed() {

    }

}
