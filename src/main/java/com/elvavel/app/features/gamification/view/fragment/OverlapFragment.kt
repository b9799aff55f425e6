/*
 * Shows a single image picked by the caller: newInstance stores the drawable resource id in the
 * arguments under "res_id", and onViewCreated reads it back and sets it on the image_cover view of
 * the inflated item_overlap layout.
 */
package com.elvavel.app.features.gamification.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment

class OverlapFragment : BaseFragment() {

    companion object {
        /**
         * Create instances through this factory, because the id is kept in the arguments Bundle,
         * which the framework restores when it recreates the fragment.
         */
        fun newInstance(imageResId: Int): OverlapFragment {
            val fragment = OverlapFragment()
            val args = Bundle()
            args.putInt("res_id", imageResId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.item_overlap, container, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.image_cover).setImageResource(arguments?.getInt("res_id") ?: 0);
    }

    override fun getScreenName(): String? = null

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
