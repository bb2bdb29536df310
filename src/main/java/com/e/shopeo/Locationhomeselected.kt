/*
 * Lets the user pick a state, then a district, then a locality from server lists, and saves that
 * choice for the user. One RecyclerView and one shared locationlist show whichever level was
 * fetched last. apigetstate, apigetcity and apigettehshil each clear the list and post a request;
 * on reply they refill it and attach a fresh adapter whose item tap stores the id and fetches the
 * next level down. The three tabs refetch a level on demand, and submit sends the three chosen ids
 * through apilocationupdate once all are set. Ids passed in by the caller seed the choice and are
 * dropped once the user picks at that level or above.
 */
package com.e.shopeo

import android.app.ProgressDialog
import android.content.Context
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
import com.e.shopeo.Adapter.TehasilAdapter
import com.e.shopeo.Model.CategroyModel
import com.e.shopeo.Utility.Utility
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import com.jaago.tum.jaagotum.NetworkCall.AppUtils
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Locationhomeselected : BaseActivity() {

    lateinit var mainrelay: RelativeLayout
    lateinit var tvstate: TextView
    lateinit var tvdata: ImageView
    lateinit var tvcity: TextView
    lateinit var tvtehsil: TextView
    /**
     * Read from the "MyPrf" preferences in onCreate. It stays null when no "userid" entry exists
     * and is sent as it is with the save request.
     */
    var userid: String? = ""
    /**
     * Ids supplied by the caller through the intent. They are handed to the adapters with each
     * list, and each is set to "" once the user taps at that level or higher, so reloaded lists
     * stop receiving it.
     */
    var state_id: String? = ""; var district_id: String? = ""; var locality_id: String? = "";
    lateinit var rvloction: RecyclerView
    lateinit var pDialog: ProgressDialog
    lateinit var tvsubmit: Button
    /**
     * The single backing list for every level. Each fetch clears it and refills it with states,
     * districts or localities, so its contents only mean whatever level was loaded last.
     */
    val locationlist = ArrayList<CategroyModel>()

    /**
     * The user's current choice at each level, seeded from the intent ids in onCreate. The submit
     * handler requires all three to be non-empty before it calls apilocationupdate.
     */
    var stateid: String? = ""
    var cityid: String? = ""
    var tehsilid: String? = ""
    /**
     * Row positions last tapped in the state and district lists, kept as strings, with "-1" when
     * nothing has been tapped. They go to CategoryAdapter whenever that level is rebuilt. Picking
     * a new state puts cityposition back to "-1", since an old district position would index into
     * a different list.
     */
    var stateposition: String? = "-1";
    var cityposition: String? = "-1"
    lateinit var imgback: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chooseaddress)

        mainrelay =    findViewById(R.id.mainrelay)
        tvstate  =   findViewById(R.id.tvstate)
        tvdata  =   findViewById(R.id.tvdata)
        tvcity =    findViewById(R.id.tvcity)
        tvtehsil =    findViewById(R.id.tvtehsil)

        rvloction =    findViewById(R.id.rvloction)
        tvsubmit =    findViewById(R.id.tvsubmit)
         imgback =    findViewById(R.id.imgback)


        imgback.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onBackPressed()
            }
        })


        // Visible from the start, so a caller who passed all three ids can submit without picking
        // again. Any state or district tap hides it until a locality is tapped.
        tvsubmit.visibility = View.VISIBLE
        rvloction.setHasFixedSize(true)
        rvloction.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        var prf = getSharedPreferences("MyPrf", Context.MODE_PRIVATE)
        userid = prf.getString("userid", null)

        // An extra the caller did not supply is taken as "" (nothing preselected at that level).
        state_id = intent.getStringExtra("state_id") ?: ""
        district_id = intent.getStringExtra("district_id") ?: ""
        locality_id = intent.getStringExtra("locality_id") ?: ""

        // Created once and reused by every request: each fetch shows it and each reply path
        // dismisses it. It is dismissed at once because no request is running yet.
        pDialog = Utility.progressDialog(this@Locationhomeselected)
        pDialog.dismiss()
        // Copying the incoming ids makes them the current selection. Example: started with
        // state_id "5" and no district, the district tab can load districts at once, while submit
        // stops at the district check.
        stateid = state_id
        cityid = district_id
        tehsilid = locality_id

        // Reloads the state list, but only when a state is already chosen. The tab colours switch
        // to the state tab before that check, so they change even when the Snackbar is shown
        // instead. Clearing tehsilid means a locality must be tapped again before submit passes
        // its last check.
        tvstate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                tvstate.setBackgroundColor(resources.getColor(R.color.cardgrey))
                tvcity.setBackgroundColor(resources.getColor(R.color.white))
                tvtehsil.setBackgroundColor(resources.getColor(R.color.white))

                tvstate.setTextColor(resources.getColor(R.color.white))
                tvcity.setTextColor(resources.getColor(R.color.black))
                tvtehsil.setTextColor(resources.getColor(R.color.black))
                if (stateid.equals("")) {
                    Snackbar.make(mainrelay, "Please select your state", Snackbar.LENGTH_SHORT).show();
                } else {
                    tehsilid = ""
                    var internalObject = JsonObject()

                    internalObject.addProperty("app_key", AppUtils.apiKey)
                    apigetstate(internalObject)


                }
            }


        })
        // Reloads the districts of the chosen state. tehsilid is cleared here as well, but cityid
        // is kept, so the district picked before still counts until another is tapped.
        tvcity.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                if (stateid!!.equals("")) {
                    Snackbar.make(mainrelay, "Please select your state", Snackbar.LENGTH_SHORT).show();
                } else {
                    tehsilid = ""

                    tvstate.setBackgroundColor(resources.getColor(R.color.white))
                    tvcity.setBackgroundColor(resources.getColor(R.color.cardgrey))
                    tvtehsil.setBackgroundColor(resources.getColor(R.color.white))

                    tvstate.setTextColor(resources.getColor(R.color.black))
                    tvcity.setTextColor(resources.getColor(R.color.white))
                    tvtehsil.setTextColor(resources.getColor(R.color.black))
                    var internalObject = JsonObject()

                    internalObject.addProperty("app_key", AppUtils.apiKey)
                    internalObject.addProperty("state_id", stateid)
                    apigetcity(internalObject)

                }
            }
        })

        // Reloads the localities of the chosen district. It needs cityid and keeps tehsilid, so
        // the current locality still satisfies submit while the list is refetched.
        tvtehsil.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (cityid!!.equals("")) {
                    Snackbar.make(mainrelay, "Please select your locality", Snackbar.LENGTH_SHORT).show();
                } else {
                    tvstate.setBackgroundColor(resources.getColor(R.color.white))
                    tvcity.setBackgroundColor(resources.getColor(R.color.white))
                    tvtehsil.setBackgroundColor(resources.getColor(R.color.cardgrey))

                    tvstate.setTextColor(resources.getColor(R.color.black))
                    tvcity.setTextColor(resources.getColor(R.color.black))
                    tvtehsil.setTextColor(resources.getColor(R.color.white))
                    var internalObject = JsonObject()

                    internalObject.addProperty("app_key", AppUtils.apiKey)
                    internalObject.addProperty("district_id", cityid)
                    apigettehshil(internalObject)


                }
            }
        })



        // Initial screen: the state tab is marked active and the state list is fetched straight
        // away, without the tvstate handler's check that a state is already chosen.
        tvstate.setBackgroundColor(resources.getColor(R.color.cardgrey))
        tvcity.setBackgroundColor(resources.getColor(R.color.white))
        tvtehsil.setBackgroundColor(resources.getColor(R.color.white))

        tvstate.setTextColor(resources.getColor(R.color.white))
        tvcity.setTextColor(resources.getColor(R.color.black))
        tvtehsil.setTextColor(resources.getColor(R.color.black))
        var internalObject = JsonObject()
        internalObject.addProperty("app_key", AppUtils.apiKey)
        apigetstate(internalObject)


        // Checks state, then district, then locality, and reports only the first missing one.
        // Example: stateid "5", cityid "12" and tehsilid "" show the locality error and send
        // nothing.
        tvsubmit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (stateid!!.equals("")) {
                    Snackbar.make(mainrelay, R.string.errorstate, Snackbar.LENGTH_SHORT).show();
                } else if (cityid!!.equals("")) {
                    Snackbar.make(mainrelay, R.string.errordistrict, Snackbar.LENGTH_SHORT).show();
                } else if (tehsilid!!.equals("")) {
                    Snackbar.make(mainrelay, R.string.errorlocality ,  Snackbar.LENGTH_SHORT).show();
                } else {
                   apilocationupdate()
                }
            }

        })

    }


    /**
     * Fetches all states and shows them as the current list; the request body carries only
     * app_key. On an item tap the chosen state becomes stateid, everything below it is reset, and
     * apigetcity starts for that state, so one tap moves the screen down a level.
     */
    private fun apigetstate(internalObject: JsonObject) {
        // The list is shared with whichever adapter is attached, so that adapter is told right
        // after clearing. Without this it would still hold the old row count while the request
        // runs.
        locationlist.clear()
        rvloction.adapter?.notifyDataSetChanged()
        pDialog.show()
        // With no network the dialog is dismissed again at once and only a Snackbar is shown; no
        // request is queued.
        if(AppUtils.isNetworkAvalilable(this)){
            var call: Call<JsonObject> = AppUtils.service.apigetstate(internalObject)
            // Retrofit's enqueue runs the request off the main thread and, on Android, delivers
            // both callbacks on the main thread, which is why views are changed directly inside
            // them.
            call.enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    if (response.isSuccessful) {
                        // The Gson body is turned back into text and parsed again with org.json.
                        // getString and getJSONArray throw if a key is missing.
                        val strResponse = response.body()!!.toString()
                        val jsob = JSONObject(strResponse)
                        tvdata.visibility = View.GONE

                        Log.e("jsob", "      " + jsob)
                        val status = jsob.getString("status")
                        // Only the exact string "true" counts as success; any other status value
                        // takes the msg branch.
                        if (status == "true") {

                            val jarry = jsob.getJSONArray("states")

                            for (i in 0 until jarry.length()) {
                                val job = jarry.getJSONObject(i)
                                // These locals shadow the activity fields of the same name only
                                // inside the loop. After it, state_id again means the incoming
                                // preselection field.
                                val state_id = job.getString("state_id")
                                val state_name = job.getString("state_name")
                                val state_name_hindi = job.getString("state_name_hindi")
                                val region = job.getString("region")
                                val country_id = job.getString("country_id")
                                val status = job.getString("status")
                                // The seventh slot is left "" for states. The model's seven
                                // positions hold different fields at each level.
                                locationlist.add(CategroyModel(state_id, state_name,state_name_hindi,region, country_id, status, ""))
                            }
                            Log.e("stateposition", "     " + stateposition)

                            // A new adapter is built on every load. Worked case: opened with
                            // state_id "5", the first load gets position "-1" and id "5". After
                            // the user taps row 3 and later reopens the tab, it gets "3" and "",
                            // because the tap cleared state_id.
                            val adapter = CategoryAdapter(this@Locationhomeselected, locationlist, stateposition!!,state_id!!)
                            rvloction.adapter = adapter
                            adapter.setItemClickListener(object : CategoryAdapter.ItemClickListener {
                                override fun onItemClick(view: View?, pos: Int, id: String, title: String) {
                                    stateid = id
                                    // All three incoming ids are dropped, so the district and
                                    // locality lists loaded next get no stale preselection. The
                                    // district picked before belongs to the old state, so it goes too.
                                    state_id = ""; district_id = ""; locality_id = "";
                                    cityid = ""; cityposition = "-1"
                                    // Submit stays hidden until a locality is tapped. This keeps a
                                    // tehsilid from the old district from being sent, since the
                                    // tap does not clear it.
                                    tvsubmit.visibility = View.GONE
                                    Log.e("stateposition", "  22   " + pos.toString())
                                    // Saved so a later reload of the state list hands this row's
                                    // position to the adapter.
                                    stateposition = pos.toString()
                                    var internalObject = JsonObject()

                                    internalObject.addProperty("app_key", AppUtils.apiKey)
                                    internalObject.addProperty("state_id", id)

                                    apigetcity(internalObject)

                                }
                            })

                            pDialog.dismiss()
                        } else {
                            // A status other than "true" leaves the list empty, since it was
                            // cleared before the request, and shows tvdata with the server's msg.
                            tvdata.visibility = View.VISIBLE
                            pDialog.dismiss()

                            Snackbar.make(mainrelay, jsob.getString("msg"), (Snackbar.LENGTH_SHORT)).show();
                        }
                    } else {
                        pDialog.dismiss()
                        // HTTP errors are split only into 500 and everything else.
                        if (response.code() == 500) {
                            Snackbar.make(mainrelay, "Internal server error", Snackbar.LENGTH_SHORT).show()
                        } else {
                            Snackbar.make(mainrelay, "Server has encountered a problem and needs to close. We are sorry for the inconvenience.", Snackbar.LENGTH_SHORT).show()
                        }
                    }

                }

                // Transport errors from Retrofit arrive here. The throwable's message is shown, or
                // the text "null" when it has none, because toString is called on a nullable
                // value.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    pDialog.dismiss()
                    Snackbar.make(mainrelay, t.message.toString(), Snackbar.LENGTH_SHORT).show()
                }
            })
        }else{
            pDialog.dismiss()
            Snackbar.make(mainrelay, R.string.serverError, Snackbar.LENGTH_SHORT).show()        }
    }


    /**
     * Fetches the districts of the state in internalObject and shows them. Both the success reply
     * and the status-false reply mark the district tab active, so the tab follows the data even
     * when this was started from a state tap. A district tap stores cityid, drops the incoming
     * district and locality ids, and goes on to apigettehshil.
     */
    fun apigetcity(internalObject: JsonObject) {
        locationlist.clear()
        rvloction.adapter?.notifyDataSetChanged()
        pDialog.show()
        if(AppUtils.isNetworkAvalilable(this)){
            var call: Call<JsonObject> = AppUtils.service.apigetdistrict(internalObject)
            call.enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    if (response.isSuccessful) {
                        val strResponse = response.body()!!.toString()
                        val jsob = JSONObject(strResponse)
                        tvdata.visibility = View.GONE

                        Log.e("jsob", "      " + jsob)
                        val status = jsob.getString("status")
                        if (status == "true") {
                            tvstate.setBackgroundColor(resources.getColor(R.color.white))
                            tvcity.setBackgroundColor(resources.getColor(R.color.cardgrey))
                            tvtehsil.setBackgroundColor(resources.getColor(R.color.white))

                            tvstate.setTextColor(resources.getColor(R.color.black))
                            tvcity.setTextColor(resources.getColor(R.color.white))
                            tvtehsil.setTextColor(resources.getColor(R.color.black))

                            val jarry = jsob.getJSONArray("district")
                            for (i in 0 until jarry.length()) {
                                val job = jarry.getJSONObject(i)
                                val district_id = job.getString("district_id")
                                val district_name = job.getString("district_name")
                                val district_name_hindi = job.getString("district_name_hindi")
                                val state_id = job.getString("state_id")
                                val insert_date = job.getString("insert_date")
                                val status = job.getString("status")
                                val order = job.getString("order_district")
                                locationlist.add(CategroyModel(district_id, district_name,district_name_hindi, state_id, insert_date, status, order))
                            }
                            // After a new state pick both values are reset, to "-1" and "", so the
                            // new district list gets neither the old position nor the caller's id.
                            val adapter = CategoryAdapter(this@Locationhomeselected, locationlist, cityposition!!,district_id!!)
                            rvloction.adapter = adapter
                            adapter.setItemClickListener(object : CategoryAdapter.ItemClickListener {
                                override fun onItemClick(view: View?, pos: Int, id: String, title: String) {
                                    cityid = id
                                    // The incoming ids below the state are dropped, so the
                                    // locality list built next gets no stale locality_id. cityid
                                    // becomes the district used by the locality tab and by submit.
                                    district_id = ""
                                    locality_id = ""

                                    tvsubmit.visibility = View.GONE
                                    cityposition = pos.toString()
                                    var internalObject = JsonObject()

                                    internalObject.addProperty("app_key", AppUtils.apiKey)
                                    internalObject.addProperty("district_id", id)

                                    apigettehshil(internalObject)
                                }
                            })

                            pDialog.dismiss()
                        } else {
                            // Even on a status other than "true" the district tab is marked
                            // active, and the list stays empty.
                            tvstate.setBackgroundColor(resources.getColor(R.color.white))
                            tvcity.setBackgroundColor(resources.getColor(R.color.cardgrey))
                            tvtehsil.setBackgroundColor(resources.getColor(R.color.white))

                            tvstate.setTextColor(resources.getColor(R.color.black))
                            tvcity.setTextColor(resources.getColor(R.color.white))
                            tvtehsil.setTextColor(resources.getColor(R.color.black))
                            tvdata.visibility = View.VISIBLE
                            pDialog.dismiss()

                            Snackbar.make(mainrelay, jsob.getString("msg"), (Snackbar.LENGTH_SHORT)).show();
                        }
                    } else {


                        pDialog.dismiss()
                        if (response.code() == 500) {
                            Snackbar.make(mainrelay, "Internal server error", Snackbar.LENGTH_SHORT).show()
                        } else {
                            Snackbar.make(mainrelay, "Server has encountered a problem and needs to close. We are sorry for the inconvenience.", Snackbar.LENGTH_SHORT).show()
                        }
                    }

                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    pDialog.dismiss()
                    Snackbar.make(mainrelay, t.message.toString(), Snackbar.LENGTH_SHORT).show()
                }
            })
        }else{
            pDialog.dismiss()
            Snackbar.make(mainrelay, R.string.serverError, Snackbar.LENGTH_SHORT).show()        }
    }

    /**
     * Fetches the localities of the district in internalObject. This is the last level: a tap only
     * records tehsilid and shows submit, and nothing further is fetched.
     */
    fun apigettehshil(internalObject: JsonObject) {
        locationlist.clear()
        rvloction.adapter?.notifyDataSetChanged()
        pDialog.show()
        if(AppUtils.isNetworkAvalilable(this)){
            var call: Call<JsonObject> = AppUtils.service.apigetlocality(internalObject)
            call.enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    if (response.isSuccessful) {
                        val strResponse = response.body()!!.toString()
                        val jsob = JSONObject(strResponse)
                        tvdata.visibility = View.GONE

                        Log.e("jsob", "      " + jsob)
                        val status = jsob.getString("status")
                        if (status == "true") {
                            tvstate.setBackgroundColor(resources.getColor(R.color.white))
                            tvcity.setBackgroundColor(resources.getColor(R.color.white))
                            tvtehsil.setBackgroundColor(resources.getColor(R.color.cardgrey))

                            tvstate.setTextColor(resources.getColor(R.color.black))
                            tvcity.setTextColor(resources.getColor(R.color.black))
                            tvtehsil.setTextColor(resources.getColor(R.color.white))
                            val jarry = jsob.getJSONArray("locality")
                            for (i in 0 until jarry.length()) {
                                val job = jarry.getJSONObject(i)
                                val locality_id = job.getString("locality_id")
                                val locality_name = job.getString("locality_name")
                                val locality_name_hindi = job.getString("locality_name_hindi")
                                val district_id = job.getString("district_id")
                                val state_id = job.getString("state_id")
                                val Pincode = job.getString("pincode")
                                val status = job.getString("status")
                                // Seven slots again, ordered differently from states and
                                // districts, with the pincode in the sixth.
                                locationlist.add(CategroyModel(locality_id, locality_name, locality_name_hindi,district_id, state_id, Pincode, status))
                            }
                            // The position is always "-1" here, so a reloaded locality list gets
                            // no earlier tap, only the incoming locality_id while it is still set.
                            val adapter = TehasilAdapter(this@Locationhomeselected, locationlist, "-1", locality_id!!)
                            rvloction.adapter = adapter
                            adapter.setItemClickListener(object : TehasilAdapter.ItemClickListener {
                                override fun onItemClick(view: View?, pos: Int, id: String, title: String) {
                                    // The only place where submit is shown again after a state or
                                    // district tap hid it.
                                    tehsilid = id
                                    locality_id = ""
                                    tvsubmit.visibility = View.VISIBLE
                                }
                            })

                            pDialog.dismiss()
                        } else {
                            tvstate.setBackgroundColor(resources.getColor(R.color.white))
                            tvcity.setBackgroundColor(resources.getColor(R.color.white))
                            tvtehsil.setBackgroundColor(resources.getColor(R.color.cardgrey))

                            tvstate.setTextColor(resources.getColor(R.color.black))
                            tvcity.setTextColor(resources.getColor(R.color.black))
                            tvtehsil.setTextColor(resources.getColor(R.color.white))
                            tvdata.visibility = View.VISIBLE
                            pDialog.dismiss()

                            Snackbar.make(mainrelay, jsob.getString("msg"), (Snackbar.LENGTH_SHORT)).show();
                        }
                    } else {
                        pDialog.dismiss()
                        if (response.code() == 500) {
                            Snackbar.make(mainrelay, "Internal server error", Snackbar.LENGTH_SHORT).show()
                        } else {
                            Snackbar.make(mainrelay, "Server has encountered a problem and needs to close. We are sorry for the inconvenience.", Snackbar.LENGTH_SHORT).show()
                        }
                    }

                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    pDialog.dismiss()
                    Snackbar.make(mainrelay, t.message.toString(), Snackbar.LENGTH_SHORT).show()
                }
            })

        }else{
            pDialog.dismiss()
            Snackbar.make(mainrelay, R.string.serverError, Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Sends the user id and the three chosen ids to the save endpoint. It is reached only through
     * submit, after all three ids pass the empty checks. Unlike the fetches, its error paths use
     * Toasts rather than Snackbars.
     */
    fun apilocationupdate(){
        // The dialog is shown only after the network check passes. Unlike the fetches, this path
        // never clears locationlist.
        if(AppUtils.isNetworkAvalilable(this)){
            pDialog.show()
            var internalObject = JsonObject()
            internalObject.addProperty("app_key", AppUtils.apiKey)
            internalObject.addProperty("user_id", userid)
            internalObject.addProperty("state_id", stateid)
            internalObject.addProperty("district_id", cityid)
            internalObject.addProperty("locality_id", tehsilid)
            // The body carries app_key, user_id, state_id, district_id and locality_id, all taken
            // from the fields at the moment of the tap.
            var call: Call<JsonObject> = AppUtils.service.apisubmitshowproductlocation(internalObject)
            call.enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    if (response.isSuccessful) {
                        val strResponse = response.body()!!.toString()
                        val jsob = JSONObject(strResponse)

                        val status = jsob.getString("status")
                        if (status == "true") {
                            pDialog.dismiss()
                            // On success Home is started on top of this activity, which is not
                            // finished here, and the server's msg is shown on this activity's
                            // layout.
                            var i = Intent(this@Locationhomeselected, Home::class.java)
                            startActivity(i)
                            Snackbar.make(mainrelay, jsob.getString("msg"), Snackbar.LENGTH_SHORT).show()

                        } else {
                            pDialog.dismiss()
                            Toast.makeText(this@Locationhomeselected, jsob.getString("msg"), Toast.LENGTH_SHORT).show()

                        }
                    } else {
                        pDialog.dismiss()
                        if (response.code() == 500) {
                            Toast.makeText(this@Locationhomeselected, "Internal server error", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this@Locationhomeselected, "Server has encountered a problem and needs to close. We are sorry for the inconvenience.", Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    pDialog.dismiss()
                    Toast.makeText(this@Locationhomeselected, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        }else{
            pDialog.dismiss()
            Snackbar.make(mainrelay, R.string.serverError, Snackbar.LENGTH_SHORT).show()
        }




    }
    /**
     * Only defers to the default behaviour. The back arrow set up in onCreate also goes through
     * this method.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }
}
