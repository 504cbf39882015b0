/*
 * Lets the user search doctors by free text and shows the matches in a list whose rows open a
 * doctor detail screen. Typing, the keyboard search action and the search button all call
 * search(). search() sends the stored token and the current text to the data server, then replaces
 * the shared list on the main thread. The inner Adapter reads that same list for its count and
 * rows. Every listener dereferences bind, so init() must run only after setContentView has
 * assigned it in onCreate.
 */
package com.bravara.smart.activity

import android.content.Intent
import android.databinding.DataBindingUtil
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import com.bravara.material.view.recycler.DividerItemDecoration
import com.bravara.mode.BaseServer
import com.bravara.smart.R
import com.bravara.smart.databinding.ActivitySearchProfessorBinding
import com.bravara.smart.databinding.ItemHomeRecommendBinding
import com.bravara.smart.model.bean.RecommendDoctorBean
import com.bravara.smart.model.bean.UserPreference
import com.bravara.smart.util.MyUtil

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.functions.Action1
import rx.schedulers.Schedulers

class SearchProfessorActivity : AppCompatActivity() {
    /**
     * Assigned once in onCreate; each later !! relies on that having happened first.
     */
    var bind: ActivitySearchProfessorBinding? = null
    /**
     * Shared by the search callbacks, which replace its contents, and by the adapter, which reads
     * it; both run on the main thread.
     */
    var list: ArrayList<RecommendDoctorBean.Data> = arrayListOf()
    val adapter = Adapter()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind = DataBindingUtil.setContentView(this, R.layout.activity_search_professor)
        init()
    }

    private fun init() {
        bind!!.aspToolbar.setNavigationIcon(R.mipmap.ic_toolbar_return)
        bind!!.aspToolbar.setNavigationOnClickListener {
            finish()
        }
        // Only IME_ACTION_SEARCH is handled, and it is consumed even when the text is empty. Any
        // other action returns false and gets the default handling.
        bind!!.aspSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                var result = false
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (bind!!.aspSearch.text.toString() != "") {
                        search()
                        MyUtil.hideKeyboard(this@SearchProfessorActivity)
                    }
                    result = true
                }
                return result
            }
        })

        bind!!.aspSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Runs on every edit, including one that empties the field; unlike the button and
            // editor action, there is no emptiness check here.
            override fun afterTextChanged(s: Editable?) {
                search()
            }

        })

        // Hides the keyboard before querying, and does nothing when the field is empty.
        bind!!.aspBt.setOnClickListener {
            if (bind!!.aspSearch.text.toString() != "") {
                MyUtil.hideKeyboard(this@SearchProfessorActivity)
                search()
            }
        }

        bind!!.aspRecycler.layoutManager = LinearLayoutManager(this)
        bind!!.aspRecycler.adapter = adapter
        bind!!.aspRecycler.addItemDecoration(DividerItemDecoration(this, 1))
    }



    private fun search() {
        // The request runs on the io scheduler; observeOn moves the callbacks to the main thread
        // so they can change the list and notify the adapter.
        BaseServer.instance.dataServer.doctorSearch(UserPreference.upToken(this),bind!!.aspSearch.text.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Action1<RecommendDoctorBean>{
                            // The list is cleared, then refilled, then the adapter is notified. A
                            // null data field makes the !! throw, and the error action notifies it.
                            list.clear()
                            list.addAll(it.data!!)
                            adapter.notifyDataSetChanged()
                        },
                        Action1<Throwable>{
                            // The list keeps whatever it held before, so the previous results stay
                            // visible under the toast.
                            adapter.notifyDataSetChanged()
                            Toast.makeText(this@SearchProfessorActivity, R.string.network_status, Toast.LENGTH_SHORT).show()
                        },
                        Action0 {

                        }
                )
    }


    /**
     * getItemCount returns list.size, so each position passed to onBindViewHolder is a valid index
     * into list.
     */
    inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
            // The cast holds because onCreateViewHolder only ever returns a DoctorHolder.
            holder as DoctorHolder
            var doctor = list[position]
            holder.bind!!.ihrAvatar.setImageURI(Uri.parse(doctor.portrait),null)
            holder.bind!!.ihrName.text = doctor.name
            // Title and department are joined with one space, e.g. "A" and "B" give "A B".
            holder.bind!!.ihrPosition.text = doctor.title + " " + doctor.department
            holder.bind!!.ihrAddress.text = doctor.hospital
            holder.bind!!.ihrScore.text = doctor.recPoint
            // The listener is set again on each bind so that a recycled row opens the doctor now
            // at its position.
            holder.bind!!.ihrClick.setOnClickListener {
                val intent = Intent(this@SearchProfessorActivity, DoctorDetailActivity::class.java)
                intent.putExtra("doctorid", doctor.doctorid)
                startActivity(intent)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
            // attachToRoot is false because the RecyclerView adds the row view itself.
            val recommend: ItemHomeRecommendBinding = DataBindingUtil
                    .inflate(LayoutInflater.from(this@SearchProfessorActivity), R.layout.item_home_recommend, parent, false)
            return DoctorHolder(recommend)
        }


        inner class DoctorHolder(itemView: ItemHomeRecommendBinding?) : RecyclerView.ViewHolder(itemView?.root) {
            /**
             * Keeps the row binding so onBindViewHolder can reach the row views directly.
             */
            var bind: ItemHomeRecommendBinding? = itemView
        }

        override fun getItemCount(): Int {
            return list.size
        }
    }
}
