/*
 * Hands out API service implementations for the app's feature areas, each built on demand from one
 * shared DefaultApiClient. Every getter passes an interface's Class object to
 * networkManager.networkClient.create and returns the result without storing it. The only state
 * the factory holds is the client it was given. The properties at the top are thin wrappers that
 * call the matching getter on every read. Several imports are renamed with `as`, so most return
 * type names here are aliases of the imported interfaces.
 */
package com.elvavel.app.data.provider

import com.elvavel.app.resource.DefaultApiClient
import com.elvavel.app.task.api.TaskApi as TaskService
import com.elvavel.app.features.teamHum.api.TeamHumService
import com.elvavel.app.timesheet.api.TimesheetApi as TimesheetService
import com.elvavel.app.feature.home.api.DailyHumCommentApi as PaysHumService
import com.elvavel.app.customtable2.UserProfileApi as UserProfileService
import com.elvavel.app.features.announcement.api.AnnouncementApi as AnnouncementService
import com.elvavel.app.appraisal.api.AppraisalApi as AppraisalService
import com.elvavel.app.approval.api.LeaveApprovalApi as LeaveApprovalService
import com.elvavel.app.modules.attendance.service.AttendanceService
import com.elvavel.app.module.ideate.challenge.api.ChallengeApi as ChallengeService
import com.elvavel.app.features.chathum.api.ChatHumApi as ChatHumService
import com.elvavel.app.base.api.MainApi as CommonService
import com.elvavel.app.base.api.PinnedItemApi as PinnedItemService
import com.elvavel.app.complaints.api.ComplaintApi as ComplaintService
import com.elvavel.app.di.badge.api.GamificationApi as GamificationService
import com.elvavel.app.features.globalSearch.api.GlobalSearchApi as GlobalSearchService
import com.elvavel.app.goal.api.GoalService
import com.elvavel.app.huddle.api.HuddleService
import com.elvavel.app.ideate.api.IdeaApi as IdeaService
import com.elvavel.app.jobs.api.JobApi as JobService
import com.elvavel.app.features.learn.api.LearnApiService as LearnService
import com.elvavel.app.leave.api.LeaveApi as LeaveService
import com.elvavel.app.features.okr.api.OkrService
import com.elvavel.app.one2one.api.One2OneService
import com.elvavel.app.user.service.UserService as PeopleService
import com.elvavel.app.features.recognize.api.RecognizeApi as RecognizeService
import com.elvavel.app.ats.api.RecruitApi as RecruitService
import com.elvavel.app.referral.api.ReferralApi as ReferralService
import com.elvavel.app.features.shifts.api.ShiftApi as ShiftsService
import com.elvavel.app.stickynotes.api.StickyNoteApi as StickyNotesService
import com.elvavel.app.survey.api.SurveyApi as SurveyService

/**
 * Every service comes from this client's networkClient, and this class adds no caching of its own.
 */
class ServiceFactory(private val networkManager: DefaultApiClient) {
    // The Kotlin repositories read these services as properties.
    @get:JvmName("commonServiceProperty") val commonService get() = getCommonService()
    @get:JvmName("payHumServiceProperty") val payHumService get() = getPayHumService()
    @get:JvmName("peopleServiceProperty") val peopleService get() = getPeopleService()
    @get:JvmName("recognizeServiceProperty") val recognizeService get() = getRecognizeService()
    @get:JvmName("okrServiceProperty") val okrService get() = getOkrService()
    @get:JvmName("engagementServiceProperty") val engagementService get() = getEngagementService()
    @get:JvmName("profileServiceProperty") val profileService get() = getProfileService()
    @get:JvmName("ideaServiceProperty") val ideaService get() = getIdeaService()
    @get:JvmName("goalServiceProperty") val goalService get() = getGoalService()
    @get:JvmName("feedItemServiceProperty") val feedItemService get() = getFeedItemService()
    /**
     * All getters follow this pattern: the interface's Class object goes to networkClient.create,
     * and the result is returned unchanged, with no null check or error handling in this class.
     */
    fun getTaskService(): TaskService {
        return networkManager.networkClient.create(TaskService::class.java)
    }
    fun getTeamHumService(): TeamHumService {
        return networkManager.networkClient.create(TeamHumService::class.java)
    }
    fun getTimesheetService(): TimesheetService {
        return networkManager.networkClient.create(TimesheetService::class.java)
    }
    /**
     * The name says PayHum but the type built is PaysHumService, the alias for DailyHumCommentApi.
     */
    fun getPayHumService(): PaysHumService {
        return networkManager.networkClient.create(PaysHumService::class.java)
    }
    /**
     * Returns UserProfileService, which comes from the customtable2 package.
     */
    fun getProfileService(): UserProfileService {
        return networkManager.networkClient.create(UserProfileService::class.java)
    }
    /**
     * Builds AnnouncementService, the alias for AnnouncementApi, under the engagement name.
     */
    fun getEngagementService(): AnnouncementService {
        return networkManager.networkClient.create(AnnouncementService::class.java)
    }
    fun getAppraisalService(): AppraisalService {
        return networkManager.networkClient.create(AppraisalService::class.java)
    }
    /**
     * Returns LeaveApprovalService, the alias for LeaveApprovalApi; getLeaveService below builds a
     * different interface, LeaveApi.
     */
    fun getApprovalService(): LeaveApprovalService {
        return networkManager.networkClient.create(LeaveApprovalService::class.java)
    }
    fun getAttendanceService(): AttendanceService {
        return networkManager.networkClient.create(AttendanceService::class.java)
    }
    fun getChallengeService(): ChallengeService {
        return networkManager.networkClient.create(ChallengeService::class.java)
    }
    fun getChatHumService(): ChatHumService {
        return networkManager.networkClient.create(ChatHumService::class.java)
    }
    /**
     * CommonService is the alias for MainApi from the base package; the commonService property
     * reads through this method.
     */
    fun getCommonService(): CommonService {
        return networkManager.networkClient.create(CommonService::class.java)
    }
    fun getComplaintService(): ComplaintService {
        return networkManager.networkClient.create(ComplaintService::class.java)
    }
    /**
     * Builds GamificationService, the alias for GamificationApi, under the notification name.
     */
    fun getNotificationService(): GamificationService {
        return networkManager.networkClient.create(GamificationService::class.java)
    }
    fun getSearchService(): GlobalSearchService {
        return networkManager.networkClient.create(GlobalSearchService::class.java)
    }
    fun getGoalService(): GoalService {
        return networkManager.networkClient.create(GoalService::class.java)
    }
    fun getHuddleService(): HuddleService {
        return networkManager.networkClient.create(HuddleService::class.java)
    }
    fun getIdeaService(): IdeaService {
        return networkManager.networkClient.create(IdeaService::class.java)
    }
    fun getJobService(): JobService {
        return networkManager.networkClient.create(JobService::class.java)
    }
    fun getLearnService(): LearnService {
        return networkManager.networkClient.create(LearnService::class.java)
    }
    fun getLeaveService(): LeaveService {
        return networkManager.networkClient.create(LeaveService::class.java)
    }
    fun getOkrService(): OkrService {
        return networkManager.networkClient.create(OkrService::class.java)
    }
    fun getOne2OneService(): One2OneService {
        return networkManager.networkClient.create(One2OneService::class.java)
    }
    /**
     * PeopleService here is the alias for UserService from the user package.
     */
    fun getPeopleService(): PeopleService {
        return networkManager.networkClient.create(PeopleService::class.java)
    }
    /**
     * Builds PinnedItemService, the alias for PinnedItemApi, which the feedItemService property
     * also reads.
     */
    fun getFeedItemService(): PinnedItemService {
        return networkManager.networkClient.create(PinnedItemService::class.java)
    }
    fun getRecognizeService(): RecognizeService {
        return networkManager.networkClient.create(RecognizeService::class.java)
    }
    fun getRecruitService(): RecruitService {
        return networkManager.networkClient.create(RecruitService::class.java)
    }
    fun getReferralService(): ReferralService {
        return networkManager.networkClient.create(ReferralService::class.java)
    }
    /**
     * ShiftsService is the alias for ShiftApi.
     */
    fun getShiftsService(): ShiftsService {
        return networkManager.networkClient.create(ShiftsService::class.java)
    }

    /**
     * StickyNotesService is the alias for StickyNoteApi.
     */
    fun getNotesService(): StickyNotesService {
        return networkManager.networkClient.create(StickyNotesService::class.java)
    }

    fun getSurveyService(): SurveyService {
        return networkManager.networkClient.create(SurveyService::class.java)
    }
}
